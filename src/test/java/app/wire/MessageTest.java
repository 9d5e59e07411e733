package app.wire;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class MessageTest {

    @Test
    public void labelAndTwoItems() {
        Message.Builder builder = Message.newBuilder()
                .addItem(new Item())
                .addItem(new Item())
                .setLabel("hi");
        Message m = builder.build();
        // field 2 (items): 0x12, length 0, twice; field 4 (label): 0x22, length 2, "hi"
        byte[] expected = {0x12, 0x00, 0x12, 0x00, 0x22, 0x02, 0x68, 0x69};
        assertArrayEquals(expected, m.toByteArray());
        // The builder used again leaves the message it built as it was.
        builder.addItem(new Item()).build();
        assertArrayEquals(expected, m.toByteArray());
    }

    @Test
    public void emptyBuilderEncodesToNoBytes() {
        assertArrayEquals(new byte[0], Message.newBuilder().build().toByteArray());
    }
}
