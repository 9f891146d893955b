/*
 * Saves an uploaded Spring MultipartFile to local disk, either as a new temp file from
 * HmeFileHelper.createTempFile, optionally keeping the upload's extension, or under a given
 * directory using the upload's own file name. Every path ends in MultipartFile.transferTo. Any
 * failure is reported as a BusinessException with one fixed message.
 */
package cn.ixvatia.framework.helper.io;

import cn.ixvatia.framework.exception.BusinessException;

import java.io.File;

import org.springframework.web.multipart.MultipartFile;

/**
 * 上传文件辅助类
 */
public class HmeMultipartFileHelper {

    /**
     * 将MultipartFile转化成普通文件供业务处理
     *
     * @param uploadFile
     * @return 临时文件路径（请自行删除）
     */
    public static File fromUpload(MultipartFile uploadFile) {
        // Temp file ends in ".tmp"; the caller must delete it.
        return fromUpload(uploadFile, false);
    }

    public static String getFileSuffix(MultipartFile file) {
        // Same dot rule as HmeFileHelper.getFileSuffix, applied to the client-supplied original
        // file name.
        return (file.getOriginalFilename().indexOf(".") > 0) ? file.getOriginalFilename().substring(file.getOriginalFilename().lastIndexOf(".") + 1) : null;
    }

    /**
     * 将MultipartFile转化成普通文件供业务处理
     *
     * @param uploadFile
     * @param suffix     是否需要保留后缀，默认不保留
     * @return 临时文件路径（请自行删除）
     */
    public static File fromUpload(MultipartFile uploadFile, boolean suffix) {
        File toFile = null;
        if (suffix) {
            String sf = getFileSuffix(uploadFile);
            // A name without a usable extension yields null, which still ends in a ".tmp" file.
            toFile = HmeFileHelper.createTempFile(sf);
        } else {
            toFile = HmeFileHelper.createTempFile();
        }
        return fromUpload(uploadFile, toFile);
    }

    /**
     * 将MultipartFile转化成普通文件供业务处理
     *
     * @param uploadFile
     * @param toFile
     * @return 临时文件路径
     */
    public static File fromUpload(MultipartFile uploadFile, File toFile) {
        try {
            // Any failure here is reported as lack of temporary space, whatever its real cause.
            uploadFile.transferTo(toFile);
            return toFile;
        } catch (Exception e) {
            throw new BusinessException("无法保存上传文件：临时空间不足，请联系系统管理员！");
        }
    }

    /**
     * 将MultipartFile转化成普通文件供业务处理
     *
     * @param uploadFile
     * @param path
     * @return 临时文件路径
     */
    public static File fromUpload(MultipartFile uploadFile, String path) {
        //如果目录不存在，怎先创建
        new File(path).mkdirs();

        // 只取上传文件名的最后一段，防止路径穿越
        File toFile = new File(path + "/" + new File(String.valueOf(uploadFile.getOriginalFilename())).getName());
        try {
            uploadFile.transferTo(toFile);
            return toFile;
        } catch (Exception e) {
            throw new BusinessException("无法保存上传文件：临时空间不足，请联系系统管理员！");
        }
    }


}
