package app.update;

import java.io.File;

/**
 * 文件校验接口
 */
public interface FileVerifier {
    /**
     * 校验文件
     *
     * @param expectedHash 期望的哈希值
     * @param apkFile      待校验的文件
     * @return 校验是否通过
     */
    boolean verify(String expectedHash, File apkFile);
}
