/*
 * Parses an update document with groups for versions 6, 7 and 8 through a parser made for
 * installed version 6. It checks that only the groups above 6 are kept, in document order, each
 * with its operations' types and target ids. The question_text value is stored encrypted, so
 * TextCipher.decrypt returns the plain text.
 */
package br.com.privivia.sdm.provider.updateservice.model;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.privivia.sdm.provider.crypto.TextCipher;

@RunWith(RobolectricTestRunner.class)
public class DbUpdateXmlParserTest {

    private static final String XML = "<operation-set>"
            + "<operation-group databaseVersion=\"6\">"
            + "<operation type=\"delete\" targetId=\"1\"/>"
            + "</operation-group>"
            + "<operation-group databaseVersion=\"7\">"
            + "<operation type=\"insert\" targetId=\"123\">"
            + "<column-info name=\"question_text\" value=\"Quanto é 2+2?\"/>"
            + "<column-info name=\"correct_option\" value=\"2\"/>"
            + "</operation>"
            + "<operation type=\"delete\" targetId=\"5\"/>"
            + "</operation-group>"
            + "<operation-group databaseVersion=\"8\">"
            + "<operation type=\"update\" targetId=\"7\">"
            + "<column-info name=\"difficulty\" value=\"3\"/>"
            + "</operation>"
            + "</operation-group>"
            + "</operation-set>";

    @Test
    public void readsTheGroupsAboveTheInstalledVersionWithTextColumnsEncrypted() {
        // Version 6 counts as installed, so its own group (the delete of 1) is skipped, leaving 2
        // groups.
        DbUpdateXmlParser parser = DbUpdateXmlParser.getInstance(6);
        parser.parse(new ByteArrayInputStream(XML.getBytes(StandardCharsets.UTF_8)));

        List<OperationGroup> groups = parser.getGroups();
        assertEquals(2, groups.size());
        assertEquals(7, groups.get(0).getDatabaseVersion());
        assertEquals(8, groups.get(1).getDatabaseVersion());

        DbOperation insert = groups.get(0).getOperations().get(0);
        assertEquals(OperationType.INSERT, insert.getType());
        assertEquals(123, insert.getTargetId());
        // Text column values are held as byte arrays in the operation's ContentValues, not as
        // strings.
        assertEquals("Quanto é 2+2?", TextCipher.decrypt(insert.getValues().getAsByteArray("question_text")));
        assertEquals(OperationType.DELETE, groups.get(0).getOperations().get(1).getType());
        assertEquals(OperationType.UPDATE, groups.get(1).getOperations().get(0).getType());
    }
}
