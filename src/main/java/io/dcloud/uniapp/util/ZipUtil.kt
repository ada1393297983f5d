/*
 * Uses zip4j to check whether an archive is encrypted and to extract archives that may be password
 * protected, and uses java.util.zip to pack files and directory trees into a new archive. Packing
 * goes from zipFiles into the private recursive zipFile. That method writes one entry per regular
 * file into a shared ZipOutputStream, which zipFiles closes at the end.
 */
package io.dcloud.uniapp.util

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.exception.ZipException

class ZipUtil {


    companion object {



        @JvmStatic
        fun isEncryptedZip(zipFile: File?): Boolean {
            var result: Boolean
            try {
                val zip: ZipFile = ZipFile(zipFile)
                // Files that zip4j does not accept as a valid archive give false, as does any
                // ZipException, which is printed rather than thrown.
                if (!zip.isValidZipFile) return false
                result = zip.isEncrypted
            } catch (e: ZipException) {
                result = false
                e.printStackTrace()
            }
            return result
        }



        @Throws(ZipException::class)
        @JvmStatic
        fun upZipFileWithPassword(zipFile: File?, folderPath: String, password: String?) {
            //如果目标路径没有加'/'，则手动添加
            val dstPath = if (folderPath.endsWith("/")) folderPath else { folderPath + File.separatorChar}
            val targetFile: File = File(dstPath)
            if (!targetFile.exists()) {
                targetFile.mkdirs();
            }
            // A null password hands no password to zip4j; a wrong password or a bad archive
            // surfaces as the declared ZipException.
            val zip: ZipFile = ZipFile(zipFile,password?.toCharArray())
            //使用UTF-8解码文件名
            zip.setCharset(Charset.forName("UTF-8"))
            zip.extractAll(targetFile.getPath())
        }


        @Throws(FileNotFoundException::class, IOException::class)
        private fun zipFile(resFile: File, zipout: ZipOutputStream, rootpath: String) {
            var rootpath = rootpath
            val charset = Charset.forName("UTF-8")
            // The entry path is the parent path, then a separator, then this file's name, with no
            // leading separator at the top level. For example, zipping directory res that holds
            // a.txt gives rootpath res and then the entry res/a.txt.
            val bytes = (rootpath +
                    ((if (rootpath.trim { it <= ' ' }.length == 0) "" else File.separator)
                            + resFile.name)).toByteArray(charset)
            val charset1 = Charset.forName("UTF-8")
            rootpath = String(bytes, charset1)
            // Directories add no entry of their own, so empty directories do not appear in the
            // archive; each file is copied in 1 MB chunks into its own entry.
            if (resFile.isDirectory) {
                val fileList = resFile.listFiles()!!
                for (file in fileList) {
                    zipFile(file, zipout, rootpath)
                }
            } else {
                val buffersize = 1024 * 1024
                val buffer = ByteArray(buffersize)
                var `in`: InputStream? = null
                `in` = BufferedInputStream(FileInputStream(resFile), buffersize)
                val ze = ZipEntry(rootpath)
                zipout.putNextEntry(ze)
                var realLength: Int
                while ((`in`.read(buffer).also { realLength = it }) != -1) {
                    zipout.write(buffer, 0, realLength)
                }
                `in`.close()
                zipout.flush()
                // Each entry is closed before the next putNextEntry, and the stream stays open for
                // zipFiles to close.
                zipout.closeEntry()
            }
        }


        @Throws(IOException::class)
        fun zipFiles(resFileList: Array<File?>, zipFile: File) {
            val parentFile: File = zipFile.parentFile
            if (!parentFile.exists()) {
                parentFile.mkdirs()
            }
            val buffers = 1024 * 1024
            val zipout = ZipOutputStream(BufferedOutputStream(FileOutputStream(zipFile),
                    buffers))
            // Null items are skipped, and every other item lands at the archive root under its own
            // name. ZipOutputStream therefore rejects two items with the same name with a
            // ZipException for the duplicate entry.
            for (resFile in resFileList) {
                if (null != resFile) {
                    zipFile(resFile, zipout, "")
                }
            }
            zipout.close()
        }

    }



}
