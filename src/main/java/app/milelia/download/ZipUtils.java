/*
 * Extracts a zip archive under a root directory, creating folders as needed and copying each file
 * in 4 KB chunks. Every entry's resolved path is checked against the root before anything is
 * written. The first escaping entry or any exception stops extraction and returns false, keeping
 * files already written; true means every entry was processed.
 */
package app.milelia.download;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtils {

  public static boolean unzip(File zipFile, File rootDir) {
    ZipInputStream Zin;
    try {
      Zin = new ZipInputStream(
          new BufferedInputStream(new FileInputStream(zipFile)));
      ZipEntry entry;

      while ((entry = Zin.getNextEntry()) != null) {
        try {
          byte data[] = new byte[4096];

          String name = entry.getName();
          // Directory entries end with "/", which is stripped first, so "img/" becomes root/img.
          boolean isDir = name.endsWith("/");

          if (isDir) {
            File dir = new File(rootDir, name.substring(0, name.length() - 1));
            // A name such as "../x/" resolves outside the root, so extraction stops here.
            if (!isInside(rootDir, dir)) {
              return false;
            }
            if (!dir.exists()) { // 如果文件夹不存在
              boolean state = dir.mkdirs(); // 创建文件夹。 非类文件
              Log.d("milelia", "" + dir.getAbsolutePath() + "" + state);
            }
            continue;
          }

          File unzipFile = new File(rootDir, name); // 注意上面对 文件夹的处理
          if (!isInside(rootDir, unzipFile)) {
            return false;
          }
          // Parent folders are created even when the archive lists no directory entry for them.
          File parentFile = new File(unzipFile.getParent());
          if (!parentFile.exists()) { // 如果文件夹不存在
            boolean state = parentFile.mkdirs(); // 创建文件夹。 非类文件
            Log.d("milelia", "" + parentFile.getAbsolutePath() + "" + state);
          }

          FileOutputStream fos = new FileOutputStream(unzipFile);
          BufferedOutputStream dest = new BufferedOutputStream(fos, 4096); // 读取源文件 并 写入到目标文件里面

          int count;
          // read returns -1 at the end of the current entry, so this loop copies exactly one file.
          while ((count = Zin.read(data, 0, 4096)) != -1) {
            dest.write(data, 0, count); // 以每次4K的速度将源文件写入到目标文件
          }

          dest.flush();
          dest.close();
        } catch (Exception ex) {
          ex.printStackTrace();
          return false;
        }
      }
      Zin.close();
    } catch (Exception ex) {
      ex.printStackTrace();
      return false;
    }

    return true;
  }

  // Rejects entries whose path leads outside the target directory
  private static boolean isInside(File rootDir, File target) throws IOException {
    String rootPath = rootDir.getCanonicalPath();
    String targetPath = target.getCanonicalPath();
    // The added separator stops a sibling like "/data/rootX" from matching root "/data/root";
    // canonical paths resolve ".." first.
    return targetPath.equals(rootPath) || targetPath.startsWith(rootPath + File.separator);
  }
}
