/*
 * Checks the files under ./target after the Spring context starts: all four output formats exist,
 * object.sdo is smaller than object.xml, and object.txt holds the same lines as object.prop.
 */
package ltd.fdsa.sdo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * Starting the context runs Application as a CommandLineRunner, which writes into ./target.
 */
@SpringBootTest
class ApplicationTest {

	@Test
	void writesAllFormatsAndReadsTheBinaryBack() throws Exception {
		Path target = Path.of("./target");
		for (String name : new String[] { "object.prop", "object.json", "object.xml", "object.sdo" }) {
			assertTrue(Files.exists(target.resolve(name)), name);
		}
		assertTrue(Files.size(target.resolve("object.sdo")) < Files.size(target.resolve("object.xml")));

		List<String> prop = Files.readAllLines(target.resolve("object.prop"));
		// object.txt is not in the existence loop above, but readAllLines throws if it is absent,
		// so the test still fails.
		List<String> txt = Files.readAllLines(target.resolve("object.txt"));
		assertTrue(prop.contains("students.31.id=30"));
		// Sorting both lists ignores line order, so only the lines and how often each appears must
		// agree.
		assertEquals(prop.stream().sorted().toList(), txt.stream().sorted().toList());
	}
}
