package zh.wang.android.GLlib.framework;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// 文件读写接口
// Android读写文件，需要继承实现该接口
public interface FileIO 
{
    // 按文件流 方式 打开 资源
    public InputStream readAsset(String fileName) throws IOException;

    // 按文件流 方式 打开 文件
    public InputStream readFile(String fileName) throws IOException;

    // 按文件流 方式 写入 文件
    public OutputStream writeFile(String fileName) throws IOException;
}
