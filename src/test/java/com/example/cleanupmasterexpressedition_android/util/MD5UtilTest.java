/*
 * Writes small UTF-8 files into a JUnit temporary folder and checks MD5Util.getFileMD5String
 * against a fixed digest, across equal contents under different names, and across contents that
 * differ in one byte.
 */
package com.example.cleanupmasterexpressedition_android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Files with the same content share an MD5; different content gives a different one. */
public class MD5UtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Creates the file in this test's folder, which the rule deletes afterwards, and fills it with
     * the UTF-8 bytes of content; try-with-resources closes the stream before anything hashes the
     * file.
     */
    private File write(String name, String content) throws IOException {
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        }
        return file;
    }

    @Test
    public void equalFilesMatchAndDifferentFilesDoNot() throws IOException {
        File a = write("a.txt", "abc");
        // Same bytes under another name and extension, so a matching digest shows the hash depends
        // on content only.
        File copy = write("copy.doc", "abc");
        File other = write("other.txt", "abd");

        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.getFileMD5String(a));
        assertEquals(MD5Util.getFileMD5String(a), MD5Util.getFileMD5String(copy));
        assertNotEquals(MD5Util.getFileMD5String(a), MD5Util.getFileMD5String(other));
    }
}
