/*
 * File-system helpers built on java.io and java.nio: content digests, copy, move and delete of
 * files and folders, reading a file as text, lines or bytes, writing text, loading properties into
 * a map, human-readable sizes and temp-file creation. The overloads mostly delegate downward, with
 * String paths wrapped as File and short forms filling in defaults, so moveFile goes through
 * copyFile(File, String) to copyFile(File, File) and then deleteFile. Methods keep no shared
 * state. Most report failure through a return value (false, null, 0 or an empty string) or a
 * printed stack trace rather than an exception; createTempFile is the exception.
 */
package cn.ixvatia.framework.helper.io;

import cn.ixvatia.framework.exception.BusinessException;
import cn.ixvatia.framework.helper.lang.HmeByteHelper;
import cn.ixvatia.framework.helper.lang.HmeRandomHelper;
import cn.ixvatia.framework.helper.time.HmeLocalDateHelper;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stateless static utility; each method opens and closes its own streams.
 */
public class HmeFileHelper {

    /**
     * 计算并获取CheckSum
     *
     * @param file_path
     * @return
     */
    public static String getSha256(String file_path) {
        // Returns the lowercase-or-uppercase hex form produced by HmeByteHelper of the SHA-256
        // digest, or null on any failure, unlike getMD5, which returns an empty string.
        try {
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(file_path));
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // 文件流缓冲区大小
            int bufferSize = 1024 * 16;
            byte[] buffer = new byte[bufferSize];
            //保存每一次读取到的真实数据量
            int sizeRead = -1;
            //循环读取数据
            while ((sizeRead = in.read(buffer)) != -1) {
                //将buffer中的第一个sizeRead长度的内容写入messagedigest
                digest.update(buffer, 0, sizeRead);
            }
            in.close();
            // digest() is called only after the whole file has gone through update, so the hash
            // covers every byte read.
            byte[] hash = digest.digest();
            return HmeByteHelper.bytesToHexString(hash);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 计算并获取MD5值
     *
     * @param file_path
     * @return
     */
    public static String getMD5(String file_path) {
        try {
            InputStream fis = new FileInputStream(file_path);
            byte[] buffer = new byte[1024];
            MessageDigest complete = MessageDigest.getInstance("MD5");
            int numRead;
            // The loop hashes chunks of up to 1024 bytes until read returns -1.
            do {
                numRead = fis.read(buffer);
                if (numRead > 0) {
                    complete.update(buffer, 0, numRead);
                }
            } while (numRead != -1);
            fis.close();

            byte[] b = complete.digest();
            String result = "";

            for (int i = 0; i < b.length; i++) {
                // Adding 0x100 forces three hex digits, and substring(1) drops the leading 1, so
                // each byte becomes exactly two digits: 0x0a gives 266, which is "10a", which
                // becomes "0a".
                result += Integer.toString((b[i] & 0xff) + 0x100, 16).substring(1);
            }
            return result;

        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取文件后缀名
     *
     * @param file_name
     * @return
     */
    public static String getFileSuffix(String file_name) {
        // Requires a dot after the first character: "a.tar.gz" gives "gz" (text after the last
        // dot), while ".bashrc" (dot at index 0) and "noext" (no dot) give null.
        return (file_name.indexOf(".") > 0) ? file_name.substring(file_name.lastIndexOf(".") + 1) : null;
    }

    /**
     * 使用IO Stream复制文件
     *
     * @param source_file
     * @param dest_file
     * @see HmeFileHelper#copyFileUsingStream(File, File, int)
     */
    public static boolean copyFileUsingStream(File source_file, File dest_file) {
        // Uses a 1024-byte buffer.
        return copyFileUsingStream(source_file, dest_file, 1024);
    }

    /**
     * @param source_file
     * @param dest_file
     * @param buffer_length
     * @return
     * @see HmeFileHelper#copyFileUsingStream(File, File)
     */
    public static boolean copyFileUsingStream(File source_file, File dest_file, int buffer_length) {
        //如何父目录不存在
        if (dest_file.getParentFile() != null && !dest_file.getParentFile().exists()) {
            // The mkdirs result is not checked. If it fails, the FileOutputStream open fails and
            // the method returns false. A destination without a parent path is written to the
            // working directory.
            dest_file.getParentFile().mkdirs();
        }
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(source_file);
            // Opening the output truncates an existing destination.
            os = new FileOutputStream(dest_file);
            byte[] buffer = new byte[buffer_length];
            int length;
            // Copies until read signals end of stream; true is returned only when every chunk has
            // been written without an exception.
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // Both streams are closed separately, so a failure closing one still lets the other
            // close, and close errors do not change the result.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 使用nio Channel复制文件
     *
     * @param source_file
     * @param dest_file
     * @see HmeFileHelper#copyFileUsingStream(File, File)
     */
    public static long copyFileUsingChannel(File source_file, File dest_file) {
        try {
            //如何父目录不存在
            if (!dest_file.getParentFile().exists()) {
                dest_file.getParentFile().mkdirs();
            }
            try (FileChannel sourceChannel = new FileInputStream(source_file).getChannel();
                 FileChannel destChannel = new FileOutputStream(dest_file).getChannel();) {
                // Returns the byte count from this single transferFrom call, or 0 if anything
                // throws, including a destination with no parent path.
                return destChannel.transferFrom(sourceChannel, 0, sourceChannel.size());
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 使用Files类复制文件
     *
     * @param source_file
     * @param dest_file
     * @return
     */
    public static boolean copyFile(File source_file, File dest_file) {
        try {
            //如何父目录不存在
            if (!dest_file.getParentFile().exists()) {
                dest_file.getParentFile().mkdirs();
            }
            // REPLACE_EXISTING overwrites an existing destination file instead of failing.
            Files.copy(source_file.toPath(), dest_file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 复制文件
     *
     * @param source_file
     * @param dest_file
     * @return
     */
    public static boolean copyFile(String source_file, String dest_file) {
        // Returns false without touching the destination when the source does not exist.
        File source = new File(source_file);
        if (!source.exists()) {
            return false;
        }
        File dest = new File(dest_file);
        if (dest.getParentFile() != null && !dest.getParentFile().exists()) {
            dest.getParentFile().mkdirs();
        }

        return copyFile(source, dest);
    }

    /**
     * 复制文件
     *
     * @param source_file
     * @param dest_path
     * @return
     */
    public static boolean copyFile(File source_file, String dest_path) {
        if (!source_file.exists()) {
            return false;
        }

        // Builds the target as dest_path plus one separator plus the source's own name:
        // "/data/out" or "/data/out/" with "a.txt" both give "/data/out/a.txt".
        File dest = new File(dest_path + (dest_path.endsWith(File.separator) ? "" : File.separator) + source_file.getName());

        return copyFile(source_file, dest);
    }

    /**
     * 删除文件
     *
     * @param source_file
     * @return
     * @see HmeFileHelper#deleteFile(File)
     */
    public static boolean deleteFile(String source_file) {
        // Same result rules as deleteFile(File).
        return deleteFile(new File(source_file));
    }

    /**
     * 删除文件
     *
     * @param source_file
     * @return
     */
    public static boolean deleteFile(File source_file) {
        //不存在，返回FALSE
        if (!source_file.exists()) {
            // A missing file counts as a failed delete.
            return false;
        }
        try {
            source_file.delete();
        } catch (Exception ex) {
        }
        // Success is judged by the file no longer existing, not by delete()'s return value.
        return !source_file.exists();
    }

    /**
     * 删除目录下的所有文件（保留目录本身及子目录）
     *
     * @param source_path
     */
    public static void deleteFolder(File source_path) {
        //不存在，直接返回
        if (!source_path.exists()) {
            // Recursively deletes plain files but leaves every directory, including source_path
            // itself, in place.
            return;
        }
        for (File f : source_path.listFiles()) {
            if (f.isDirectory()) {
                deleteFolder(f);
            } else {
                f.delete();
            }
        }
    }

    /**
     * 删除目录下的所有文件
     *
     * @param source_path
     * @see HmeFileHelper#deleteFolder(File)
     */
    public static void deleteFolder(String source_path) {
        // Same behavior as deleteFolder(File).
        deleteFolder(new File(source_path));
    }

    /**
     * 移动文件
     *
     * @param source_file
     * @param dest_path
     * @return
     */
    public static boolean moveFile(File source_file, String dest_path) {
        // The source is deleted only after a successful copy; if that delete fails, false is
        // returned while the copy stays at the destination.
        if (copyFile(source_file, dest_path)) {
            //成功复制完成，删除sourcePath文件
            return deleteFile(source_file);
        }
        return false;
    }

    /**
     * 复制目录
     *
     * @param source_path
     * @param dest_path
     * @param sub_folder
     */
    public static void copyFolder(String source_path, String dest_path, boolean sub_folder) {
        File source_file = new File(source_path);
        // Returns silently unless the source exists and is not a plain file.
        if (!(source_file.exists() && (!source_file.isFile()))) {
            return;
        }
        File desc = new File(dest_path);
        // Also returns silently when the destination exists as a plain file.
        if (desc.exists() && desc.isFile()) {
            return;
        }
        if (!desc.exists()) {
            desc.mkdirs();
        }
        String target_file = "";
        for (File f : source_file.listFiles()) {
            // Each entry maps to the same name directly under dest_path.
            target_file = dest_path + File.separator + f.getName();
            // With sub_folder false, subdirectories go to copyFile, where Files.copy creates only
            // an empty directory at the target.
            if (f.isDirectory() && sub_folder) {
                copyFolder(f.getPath(), target_file, sub_folder);
            } else {
                copyFile(f, new File(target_file));
            }
        }
    }

    /**
     * 将文档当作字符串返回
     *
     * @param file_path
     * @return
     */
    public static String readAsString(String file_path) {
        File file = new File(file_path);
        if (!(file.exists() && (!file.isDirectory()))) {
            return null;
        }
        try {
            // Decodes with the platform default charset; null is returned for a missing path, a
            // directory or a read error.
            return new String(Files.readAllBytes(Paths.get(file_path)));
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * 将文档当作逐行的字符串列表返回
     *
     * @param file_path
     * @return
     */
    public static List<String> readAsArray(String file_path) {
        File file = new File(file_path);
        if (!(file.exists() && (!file.isDirectory()))) {
            return null;
        }
        try {
            // Files.readAllLines decodes as UTF-8, unlike the String-returning readAsString, which
            // uses the platform default.
            return Files.readAllLines(Paths.get(file_path));
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * 将文档当作字符串返回
     *
     * @param file_path
     * @return
     */
    public static String readAsString(String file_path, long skip) {
        File file = new File(file_path);
        if (!(file.exists() && (!file.isDirectory()))) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        try (FileInputStream fis = new FileInputStream(file_path);
             BufferedReader br = new BufferedReader(new InputStreamReader(fis));) {
            String line = null;
            // skip counts decoded characters, not bytes, so a skip that lands mid-line makes the
            // first returned line a partial line.
            br.skip(skip);
            while ((line = br.readLine()) != null) {
                // Every line, including the last, gets a system line separator, so the output can
                // differ from the file's own line endings and final newline.
                sb.append(line + System.lineSeparator());
            }
            return sb.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * 将文档当作逐行的字符串列表返回
     *
     * @param file_path
     * @return
     */
    public static List<String> readAsArray(String file_path, long skip) {
        File file = new File(file_path);
        if (!(file.exists() && (!file.isDirectory()))) {
            return null;
        }
        List<String> array = new ArrayList<>();
        try (FileInputStream fis = new FileInputStream(file_path);
             BufferedReader br = new BufferedReader(new InputStreamReader(fis));) {
            String line = null;
            // Skips characters as in readAsString(String, long); lines are returned without
            // terminators.
            br.skip(skip);
            while ((line = br.readLine()) != null) {
                array.add(line);
            }
            return array;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * 将文档字节数据返回
     *
     * @param file_path
     * @param skip
     * @return
     */
    public static byte[] readAsByte(String file_path, long skip) {
        File file = new File(file_path);
        if (!(file.exists() && (!file.isDirectory()))) {
            return null;
        }
        // The output buffer is sized from the file length so a full read usually avoids growing
        // it.
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream((int) file.length());
             BufferedInputStream in = new BufferedInputStream(new FileInputStream(file));) {
            // Skips bytes here, unlike the character skip used by the text readers.
            in.skip(skip);
            short bufSize = 1024;
            byte[] buffer = new byte[bufSize];
            int len1;
            while (-1 != (len1 = in.read(buffer, 0, bufSize))) {
                bos.write(buffer, 0, len1);
            }
            return bos.toByteArray();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * 读取文件字节数据
     *
     * @param file_path
     * @return
     */
    public static byte[] readAsByte(String file_path) {
        // Reads the whole file from its first byte.
        return readAsByte(file_path, 0);
    }

    /**
     * 格式化文件大小 使用 2 维小数位
     *
     * @param fileS
     * @return
     */
    public static String formatFileSize(long fileS) {
        // "#.##" keeps at most two decimals and drops trailing zeros, so 1536 gives 1.5KB and 1024
        // gives 1KB.
        DecimalFormat df = new DecimalFormat("#.##");
        String fileSizeString = "";
        String wrongSize = "0B";
        //如果为0，怎返回错误
        if (fileS == 0) {
            return wrongSize;
        }
        // Each branch divides by 1024 to the power of the unit; 1.0995116E12 approximates 1024^4
        // for the terabyte boundary. For example, 5,000,000 falls in the MB branch: 5,000,000 /
        // 1,048,576 ≈ 4.77MB.
        if (fileS < 1024) {
            //小于1KB则转化成B
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            //小于1MB则转化成KB
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            //小于1GB则转化成MB
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else if (fileS < 1.0995116E12) {
            //小于1TB则转化成GB
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        } else {
            //其他转化成TB
            fileSizeString = df.format((double) fileS / 1.0995116E12) + "TB";
        }

        return fileSizeString;
    }

    /**
     * 以换行方式写文件
     *
     * @param file
     * @param array
     */
    public static void writeFile(File file, List<String> array) {
        // Overwrites rather than appends.
        writeFile(file, array, false);
    }

    /**
     * 以换行方式写文件
     *
     * @param file
     * @param array
     * @param append
     */
    public static void writeFile(File file, List<String> array, boolean append) {
        //如何父目录不存在
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try (FileWriter fw = new FileWriter(file, append);) {
            for (int i = 0; i < array.size(); i++) {
                // A line separator goes between items only, so the file has no trailing newline;
                // an empty list writes nothing but still creates or truncates the file.
                fw.write(array.get(i) + ((i < (array.size() - 1)) ? System.getProperty("line.separator") : ""));
                fw.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存文件
     *
     * @param file
     * @param line
     */
    public static void writeFile(File file, String line) {
        // Overwrites rather than appends.
        writeFile(file, line, false);
    }

    /**
     * 保存文件
     *
     * @param file
     * @param line
     * @param append
     */
    public static void writeFile(File file, String line, boolean append) {
        //如何父目录不存在
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // Writes UTF-8, whereas the List overload's FileWriter uses the platform default charset.
        try (OutputStreamWriter fw = new OutputStreamWriter(new FileOutputStream(file, append), "utf-8");) {
            fw.write(line);
            fw.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取配置文件
     *
     * @param file_path
     * @return
     */
    public static Map<String, String> loadProperites(String file_path) {
        // A missing path yields an empty map.
        Map<String, String> map = new HashMap<>();
        File file = new File(file_path);
        if (!file.exists()) {
            return map;
        }
        if (!file.isFile()) {
            // For a directory, only top-level files ending in .properties (any case) are loaded,
            // with no recursion; a key found in several files keeps the value from whichever file
            // is read last.
            for (File f : file.listFiles()) {
                if (f.getName().toLowerCase().endsWith(".properties")) {
                    loadProperites(f, map);
                }
            }
            return map;
        }
        loadProperites(file, map);
        return map;
    }

    /**
     * 读取配置文件
     *
     * @param file
     * @param map
     */
    private static void loadProperites(File file, Map<String, String> map) {
        // Merges into the caller's map, trimming keys and values; a file that fails to load leaves
        // whatever entries it had already added.
        Properties prop = new Properties();
        if (!file.exists()) {
            return;
        }
        // FileReader decodes with the platform default charset.
        try (FileReader reader = new FileReader(file)) {
            prop.load(reader);
            for (Object key : prop.keySet()) {
                map.put(key.toString().trim(), prop.get(key).toString().trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 格式化文件大小
     *
     * @param fileS
     * @param dot
     * @return
     */
    public static String formatFileSize(long fileS, int dot) {
        DecimalFormat df = new DecimalFormat("#.##");
        // dot replaces the pattern's two-decimal limit: with dot 1, 2,000,000 gives 2,000,000 /
        // 1,048,576 ≈ 1.9MB.
        df.setMaximumFractionDigits(dot);
        String fileSizeString = "";
        String wrongSize = "0B";
        //如果为0，怎返回错误
        if (fileS == 0) {
            return wrongSize;
        }
        if (fileS < 1024) {
            //小于1KB则转化成B
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            //小于1MB则转化成KB
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            //小于1GB则转化成MB
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else if (fileS < 1.0995116E12) {
            //小于1TB则转化成GB
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        } else {
            //其他转化成TB
            fileSizeString = df.format((double) fileS / 1.0995116E12) + "TB";
        }

        return fileSizeString;
    }

    /**
     * 创建一个临时文件并返回路径（后缀为tmp）
     *
     * @return
     */
    public static File createTempFile() {
        // Produces a ".tmp" suffix.
        return createTempFile("tmp");
    }

    /**
     * 创建一个临时文件并返回路径
     *
     * @param suffix
     * @return
     */
    public static File createTempFile(String suffix) {
        try {
            // The prefix joins "hme_", a compact timestamp and 8 random characters; a null suffix
            // leaves File.createTempFile to use ".tmp". The file is created in the default temp
            // directory and is not deleted automatically.
            return File.createTempFile("hme_" + HmeLocalDateHelper.formatNoSplit(LocalDateTime.now()) + HmeRandomHelper.getRandomValue(8), (suffix == null) ? null : "." + suffix);
        } catch (Exception e) {
            // Any creation failure is rethrown as BusinessException with the cause's message.
            throw new BusinessException("无法创建临时文件:" + e.getMessage());
        }
    }

}
