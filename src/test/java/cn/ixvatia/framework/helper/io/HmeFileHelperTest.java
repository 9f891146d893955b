/*
 * Exercises HmeFileHelper's read, write, hash, copy, move and delete paths in a JUnit temporary
 * folder, then its properties loading, size formatting and temp files, and finally
 * HmeMultipartFileHelper turning an upload into a file. The first test is one sequence: later
 * steps read files written earlier. Its closing deleteFolder removes files but keeps directories,
 * and the last asserts rely on that. openHandles reads /proc/self/fd, so the handle check needs a
 * /proc file system.
 */
package cn.ixvatia.framework.helper.io;

import static org.junit.jupiter.api.Assertions.*;

import cn.ixvatia.framework.exception.BusinessException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.mock.web.MockMultipartFile;

public class HmeFileHelperTest {

    /**
     * A fresh directory for each test, which JUnit removes afterwards.
     */
    @TempDir
    Path dir;

    @Test
    void writeReadHashCopyMoveDelete() throws Exception {
        // The sub folder does not exist yet, so writeFile has to create missing parents.
        File a = dir.resolve("sub/a.txt").toFile();
        HmeFileHelper.writeFile(a, "abc");
        // MD5 comes back as lowercase hex and SHA-256 as uppercase. Hashing a missing file gives
        // null rather than an exception.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", HmeFileHelper.getMD5(a.getPath()));
        assertEquals("BA7816BF8F01CFEA414140DE5DAE2223B00361A396177A9CB410FF61F20015AD", HmeFileHelper.getSha256(a.getPath()));
        assertNull(HmeFileHelper.getSha256(dir.resolve("none").toString()));

        // The true flag appends, so the file now holds "abcdé": six UTF-8 bytes, because é takes
        // two.
        HmeFileHelper.writeFile(a, "dé", true);
        byte[] utf8 = "abcdé".getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(utf8, HmeFileHelper.readAsByte(a.getPath()));
        // The offset form skips the first 3 bytes and returns "d" plus the two bytes of é.
        assertEquals("dé", new String(HmeFileHelper.readAsByte(a.getPath(), 3), StandardCharsets.UTF_8));
        File lines = dir.resolve("l.txt").toFile();
        HmeFileHelper.writeFile(lines, List.of("one", "two", "three"));
        assertEquals(List.of("one", "two", "three"), HmeFileHelper.readAsArray(lines.getPath()));
        // The offset skips characters at the start of the file, so only the first line loses its
        // "o".
        assertEquals(List.of("ne", "two", "three"), HmeFileHelper.readAsArray(lines.getPath(), 1));
        // readAsString joins the lines with the platform separator and adds none after the last
        // line.
        assertEquals(String.join(System.lineSeparator(), "one", "two", "three"), HmeFileHelper.readAsString(lines.getPath()));

        File b = dir.resolve("copy/deep/b.txt").toFile();
        // The stream and channel copies create the target's missing parent folders. The channel
        // copy returns the number of bytes copied, which equals the source length.
        assertTrue(HmeFileHelper.copyFileUsingStream(a, b));
        assertEquals(a.length(), HmeFileHelper.copyFileUsingChannel(a, dir.resolve("c/c.txt").toFile()));
        assertTrue(HmeFileHelper.copyFile(a.getPath(), dir.resolve("d/d.txt").toString()));
        // A missing source returns false and leaves no target directory behind.
        assertFalse(HmeFileHelper.copyFile(dir.resolve("none").toString(), dir.resolve("e/e.txt").toString()));
        assertFalse(dir.resolve("e").toFile().exists());
        // a bare file name has no parent directory to create
        assertFalse(HmeFileHelper.copyFile(a.getPath(), "b.txt"));
        // A bare name relative to the working directory, removed in the finally block.
        // copyFileUsingStream accepts it even though copyFile refused a bare target just above.
        File bare = new File("hme-bare-" + System.nanoTime() + ".txt");
        try {
            assertTrue(HmeFileHelper.copyFileUsingStream(a, bare));
            HmeFileHelper.writeFile(bare, "x");
            // Appending a one-element list puts "y" straight after "x", with no line separator on
            // either side.
            HmeFileHelper.writeFile(bare, List.of("y"), true);
            assertEquals("xy", Files.readString(bare.toPath()));
        } finally {
            bare.delete();
        }

        // moveFile takes a target directory, keeps the file name and removes the source.
        assertTrue(HmeFileHelper.moveFile(b, dir.resolve("moved").toString()));
        assertFalse(b.exists());
        assertArrayEquals(utf8, HmeFileHelper.readAsByte(dir.resolve("moved/b.txt").toString()));

        // The nested deep folder shows up under copy2.
        HmeFileHelper.copyFolder(dir.resolve("copy").toString(), dir.resolve("copy2").toString(), true);
        assertTrue(dir.resolve("copy2/deep").toFile().isDirectory());
        // deleteFolder removes the files in the tree but leaves the directories, which is why sub
        // still exists.
        HmeFileHelper.deleteFolder(dir.toString());
        assertFalse(a.exists());
        assertTrue(dir.resolve("sub").toFile().isDirectory());
        // Deleting a file that is already gone returns false, and reading it returns null.
        assertFalse(HmeFileHelper.deleteFile(a));
        assertNull(HmeFileHelper.readAsString(a.getPath()));
    }

    @Test
    void propertiesSizesAndTempFiles() throws Exception {
        Files.writeString(dir.resolve("a.properties"), "x = 1 \ny=2\n");
        Files.writeString(dir.resolve("b.PROPERTIES"), "z=3\n");
        Files.writeString(dir.resolve("c.txt"), "w=4\n");
        // For a folder, every file ending in .properties in any letter case is loaded and merged
        // into one map, and c.txt is ignored. Keys and values are trimmed, so "x = 1 " reads as
        // x=1.
        assertEquals(Map.of("x", "1", "y", "2", "z", "3"), HmeFileHelper.loadProperites(dir.toString()));
        assertEquals(Map.of("z", "3"), HmeFileHelper.loadProperites(dir.resolve("b.PROPERTIES").toString()));
        // A missing path gives an empty map, not an error.
        assertEquals(Map.of(), HmeFileHelper.loadProperites(dir.resolve("none").toString()));
        // Loading has to close its streams, because any descriptor still open on a.properties
        // would be counted here.
        assertEquals(0, openHandles(dir.resolve("a.properties")));

        assertEquals("0B", HmeFileHelper.formatFileSize(0));
        assertEquals("1023B", HmeFileHelper.formatFileSize(1023));
        // 1536 / 1024 = 1.5, so KB with trailing zeros dropped. 1048576 is exactly 1MB and shows
        // no decimals.
        assertEquals("1.5KB", HmeFileHelper.formatFileSize(1536));
        assertEquals("1MB", HmeFileHelper.formatFileSize(1048576));
        // 2415919104 / 1024³ = 2.25, so GB.
        assertEquals("2.25GB", HmeFileHelper.formatFileSize(2415919104L));
        // The second argument is the number of decimal places. 1234567 / 1048576 ≈ 1.1774, which
        // gives 1.177 at three places and 1 at zero.
        assertEquals("1.177MB", HmeFileHelper.formatFileSize(1234567, 3));
        assertEquals("1MB", HmeFileHelper.formatFileSize(1234567, 0));
        assertEquals("gz", HmeFileHelper.getFileSuffix("a.tar.gz"));
        // A name whose only dot is its first character has no suffix.
        assertNull(HmeFileHelper.getFileSuffix(".bashrc"));

        File tmp = HmeFileHelper.createTempFile("csv");
        tmp.deleteOnExit();
        assertTrue(tmp.exists());
        // The name is hme_, then 14 digits, then 8 digits or capitals, then anything, ending with
        // the given extension.
        assertTrue(tmp.getName().matches("hme_\\d{14}[0-9A-Z]{8}.*\\.csv"), tmp.getName());
    }

    /** how many of this process's open file descriptors name the file */
    public static int openHandles(Path file) throws Exception {
        // toRealPath resolves links so the path compares with what readSymbolicLink returns, and
        // it throws if the file is missing.
        Path real = file.toRealPath();
        int n = 0;
        try (DirectoryStream<Path> fds = Files.newDirectoryStream(Path.of("/proc/self/fd"))) {
            for (Path fd : fds) {
                try {
                    // Descriptors can close between listing and reading, and some are not file
                    // links. Those fail and are skipped.
                    n += real.equals(Files.readSymbolicLink(fd)) ? 1 : 0;
                } catch (Exception e) {
                }
            }
        }
        return n;
    }

    @Test
    void multipartUploadBecomesAFile() throws Exception {
        // The original name carries a path with "..", and no content type is given.
        MockMultipartFile upload = new MockMultipartFile("f", "x/../evil.csv", null, "a,b".getBytes());
        // With the flag form, the result is a temp file that keeps the upload's .csv extension.
        File kept = HmeMultipartFileHelper.fromUpload(upload, true);
        kept.deleteOnExit();
        assertTrue(kept.getName().endsWith(".csv"));
        assertEquals("a,b", Files.readString(kept.toPath()));

        File named = HmeMultipartFileHelper.fromUpload(upload, dir.resolve("up").toString());
        // With a folder path, only the last segment of the original name is kept, so the x/.. part
        // is dropped. The file lands directly in up, which is created for it.
        assertEquals(dir.resolve("up/evil.csv").toFile(), named);
        assertEquals("a,b", Files.readString(named.toPath()));

        File plain = HmeMultipartFileHelper.fromUpload(new MockMultipartFile("f", "noext", null, new byte[]{1}));
        plain.deleteOnExit();
        // With no extension in the name, the temp file ends in .tmp.
        assertTrue(plain.getName().endsWith(".tmp"));
        // A target under a folder that does not exist raises BusinessException instead of creating
        // the parents.
        assertThrows(BusinessException.class, () -> HmeMultipartFileHelper.fromUpload(upload, dir.resolve("no/such/f").toFile()));
    }
}
