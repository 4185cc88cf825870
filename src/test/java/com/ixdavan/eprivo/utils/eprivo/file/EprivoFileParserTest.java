/*
 * Builds a file with EprivoFileBuilder, parses its bytes back with EprivoFileParser, and checks
 * that each component returns with its kind, name and exact bytes; a second test checks that bytes
 * of another shape are not taken for the format.
 */
package com.ixdavan.eprivo.utils.eprivo.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixdavan.eprivo.utils.eprivo.file.component.Component;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EprivoFileParserTest {

    @Test
    public void builtFileIsReadBack() {
        // 0xff needs the cast because Java bytes are signed; together with 0, it checks that raw
        // bytes outside any text come back unchanged.
        byte[] attachment = {0, 1, 2, (byte) 0xff, 42};
        EprivoFileBuilder builder = new EprivoFileBuilder();
        // Each non-ASCII letter here takes two UTF-8 bytes, which the decode below must get back
        // exactly.
        builder.addComponent("Grüße aus Köln");
        builder.addComponent("photo.bin", attachment);

        EprivoFileParser parser = EprivoFileParser.parse(builder.build().toByteArray());

        assertTrue(parser.isEprivoFormat());
        List<Component> components = parser.getDescriptor().getComponents();
        assertEquals(2, components.size());
        assertTrue(components.get(0).isText());
        assertEquals("Grüße aus Köln", new String(components.get(0).getData(), StandardCharsets.UTF_8));
        assertTrue(components.get(1).isData());
        assertEquals("photo.bin", components.get(1).getName());
        assertArrayEquals(attachment, components.get(1).getData());
    }

    @Test
    public void otherDataIsNotTheFormat() {
        EprivoFileParser parser = EprivoFileParser.parse("From: a@b.example\r\n\r\nhello".getBytes(StandardCharsets.UTF_8));

        assertFalse(parser.isEprivoFormat());
    }
}
