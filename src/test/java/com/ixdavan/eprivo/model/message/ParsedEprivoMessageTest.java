package com.ixdavan.eprivo.model.message;

import static org.junit.Assert.assertEquals;

import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ParsedEprivoMessageTest {

    private static ParsedEprivoMessage.Attachment attachment(String name) {
        ParsedEprivoMessage.Attachment attachment = new ParsedEprivoMessage.Attachment();
        attachment.setName(name);
        return attachment;
    }

    @Test
    public void executableWithASpaceInItsNameIsSetApart() {
        List<ParsedEprivoMessage.Attachment> attachments = new ArrayList<>();
        attachments.add(attachment("holiday photo.jpg"));
        attachments.add(attachment("setup tool.exe"));

        Pair<List<ParsedEprivoMessage.Attachment>, List<ParsedEprivoMessage.Attachment>> split =
                ParsedEprivoMessage.filterAttachments(attachments, false);

        assertEquals(1, split.first.size());
        assertEquals("holiday photo.jpg", split.first.get(0).getName());
        assertEquals(1, split.second.size());
        assertEquals("setup tool.exe", split.second.get(0).getName());
    }
}
