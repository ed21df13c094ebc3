/*
 * Holds a point in time as epoch milliseconds. Its binary form is nine bytes: the TIMESTAMP tag,
 * then the long in big-endian order, which DataParse reads back with readLong.
 */
package ltd.fdsa.sdo.api;

import java.nio.ByteBuffer;
import java.util.Date;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class DateTimeItem implements Item<Date>{
    private final long timestamp;
    public DateTimeItem( long timestamp){
        this.timestamp = timestamp;
    }

    public DateTimeItem( Date date){
        this(date.getTime());
    }

    public byte[] toByteArray(){
        ByteBuffer buffer = ByteBuffer.allocate(9);
        buffer.put(getType().getValue().byteValue());
        buffer.putLong(timestamp);
            
        return buffer.array();
    }

    @Override
    public Date getValue() {
        // Builds a new Date on each call, so callers cannot change the stored timestamp through
        // it.
        return new Date(timestamp);
    }

    @Override
    public Type getType() {
        return Type.TIMESTAMP;
    }
}
