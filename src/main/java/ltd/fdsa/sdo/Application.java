/*
 * Builds a sample class-and-grade object graph, writes it under ./target as text, JSON, XML and a
 * compact binary form, then reads the binary file back into a map and writes that as text. Spring
 * Boot calls run after startup, and run calls init, TestSerializer and TestDeserializer in that
 * order. The builder field carries state between the first two steps, so init must run before
 * TestSerializer. TestDeserializer depends on the object.sdo file that TestSerializer has just
 * written.
 */
package ltd.fdsa.sdo;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.Map;

import ltd.fdsa.sdo.api.Item;
import ltd.fdsa.sdo.api.ObjectItem;
import ltd.fdsa.sdo.model.ClassAndGrade;
import ltd.fdsa.sdo.model.Favorite;
import ltd.fdsa.sdo.model.Gender;
import ltd.fdsa.sdo.model.Name;
import ltd.fdsa.sdo.model.Student;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class Application implements CommandLineRunner {
	private static final Logger log = LoggerFactory.getLogger(Application.class);

	public static void main(String[] args) {
		SpringApplication.run(Application.class, args);
	}

	@Override
	public void run(String... args) throws Exception {
		init();
		TestSerializer();
		TestDeserializer();
	}

	/**
	 * Shared builder: init adds paths and the class object to it, and TestSerializer builds the
	 * item from it.
	 */
	ObjectItem.Builder builder = ObjectItem.builder();

	public void init() {
		String[] names = new String[] { "林思远", "周海波", "陈静怡", "赵丽娜", "孙浩", "钱美玲", "钱秋霞", "黄博文", "何建国", "邓晓峰", "曹文斌", "彭俊杰",
				"袁德胜", "蒋立新", "唐永康", "傅国安", "高敏", "曹文斌", "彭俊杰", "袁德胜", "蒋立新", "唐永康", "邓思明", "曹文斌", "彭俊杰", "袁德胜",
				"蒋立新", "唐永康", "何长青", "罗一帆", "田子航" };

		// Three genders with values 1, -1 and 0. Student i gets genders[i % 3].
		Gender[] genders = new Gender[] { Gender.builder().name("男生").value(1).build(),
				Gender.builder().name("女生").value(-1).build(), Gender.builder().name("未填").value(0).build() };
		Favorite[] favorites = new Favorite[] {
				Favorite.builder().name("阅读").comments(new String[] { "简单", "好玩" }).build(),
				Favorite.builder().name("跳舞").comments(new String[] { "有难度", "辛苦", "好玩" }).build(),
				Favorite.builder().name("写作").comments(new String[] { "高难度" }).build(),
				Favorite.builder().name("画画").comments(new String[] { "", "好玩" }).build() };

		var students = new Student[names.length];
		for (var i = 0; i < students.length; i++) {
			// The id equals the array index. For example, i = 4 gets genders[1] and favorites
			// {favorites[4 % 3 = 1], favorites[4 % 4 = 0]}. When i % 3 equals i % 4, as at i = 0,
			// the same favorite appears twice.
			students[i] = Student.builder()
					.id(i)
					.name(Name.builder()
							.firstName(names[i].substring(0, 1))
							.lastName(names[i].substring(1))
							.englishName("test" + i)
							.build())
					.gender(genders[i % genders.length])
					.birthday(new Date())
					.favorites(new Favorite[] { favorites[i % 3], favorites[i % favorites.length] })
					.build();
			
			builder.put("students."+i);
			builder.put("students."+i+".favorites");
			builder.put("students."+i+".gender");
			builder.put("students."+i+".name");
		}

		builder.putJavaObject(
				ClassAndGrade.builder()
						.name("3班")
						.grade(6)
						.teachers(new String[] { "沈佳老师", "张老师", "许老师", "王老师", "方明老师" })
						.students(students).build());
	}

	

	public void TestSerializer() throws IOException {
		ObjectItem item = builder.build();
		byte[] text = item.toString().getBytes(StandardCharsets.UTF_8);

		// Files.write does not create ./target, so a missing directory makes this throw.
		Files.write(new File("./target/object.prop").toPath(), text);

		byte[] json = item.toJson().getBytes(StandardCharsets.UTF_8);

		Files.write(new File("./target/object.json").toPath(), json);
		
		byte[] xml = item.toXml().getBytes(StandardCharsets.UTF_8);

		Files.write(new File("./target/object.xml").toPath(), xml);

		byte[] bytes = item.toByteArray();

		Files.write(new File("./target/object.sdo").toPath(), bytes);

		// Binary size as a percentage of the XML size. For example, 300 bytes against 1200 bytes
		// prints 25.00 %.
		System.out.printf("sdo占xml文件的百分比:%2.2f %s\n", bytes.length * 100.0 / xml.length, "%");
		System.out.printf("sdo占json文件的百分比:%2.2f %s\n", bytes.length * 100.0 / json.length, "%");
	}

	
	public void TestDeserializer() throws IOException {
		byte[] allBytes = Files.readAllBytes(new File("./target/object.sdo").toPath());
		// The decoded map goes through putJavaObject again, so the text written to object.txt uses
		// the same toString form as object.prop.
		Map<String,Object> map = Item.createFromByteArray(allBytes);	
		ObjectItem item = ObjectItem.builder().putJavaObject(map).build();
		byte[] text = item.toString().getBytes(StandardCharsets.UTF_8);
		Files.write(new File("./target/object.txt").toPath(), text);
	}

}
