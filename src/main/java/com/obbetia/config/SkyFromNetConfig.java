/*
 * Serves name/value settings read from from_net_config.xml once, when the class loads, and lets
 * callers overwrite that file with new text. The file's entries are flattened into one
 * "@str:name=value;" string, and a SkyDataDecomposer answers lookups from it. updateFromNetConfig
 * only writes the file; values already loaded are not re-read, so new contents are seen only on a
 * later load of the class.
 */
package com.obbetia.config;

import com.obbetia.logger.Logger;
import com.obbetia.utils.SkyDataDecomposer;
import com.obbetia.utils.SkyXmlHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SkyFromNetConfig {
    /**
     * Ends with a slash, so FILE_NAME is appended directly.
     */
    public static final String SKY_DIR = SkyGeneralConfig.SKY_DIR + "/";
    public final static String FILE_NAME = "from_net_config.xml";
    public static final int BUFFER_SIZE = 1024;

    /**
     * Must stay above decomposer, because static fields initialize in text order and decomposer is
     * built from this string.
     */
    private static String fromNetConfigs = loadFromNetConfig();
    private static SkyDataDecomposer decomposer = new SkyDataDecomposer(fromNetConfigs);

    private static String loadFromNetConfig() {
        // Starts with the "@str:" prefix. With no file, or a root other than SkyConfig, only the
        // prefix is returned.
        String fromNetConfigsStr = "@str:";
        String configDocPath = SKY_DIR + FILE_NAME;
        File generalConfig = new File(configDocPath);
        if (generalConfig.exists()) {
            Document doc = SkyXmlHelper.createDocFromFile(configDocPath);
            Node root = doc.getFirstChild();
            if (root.getNodeName().equals("SkyConfig")) {
                NodeList items = root.getChildNodes();
                for (int i = 0; i < items.getLength(); i++) {
                    Node item = items.item(i);
                    // Text nodes between elements are skipped. Each element adds its name and
                    // value attributes, so <x name="a" value="1"/> appends "a=1;".
                    if (!item.getNodeName().equals("#text")) {
                        fromNetConfigsStr +=
                                item.getAttributes().getNamedItem("name").getNodeValue() +
                                        "=" + item.getAttributes().getNamedItem("value").getNodeValue() + ";";
                    }
                }
            }
        }

        return fromNetConfigsStr;
    }

    public static String getConfig(String configName) {
        return decomposer.getStringValue(configName);
    }

    /**
     * Returns 0 when the name is absent. A non-numeric value makes Integer.parseInt throw
     * NumberFormatException.
     */
    public static int getIntConfig(String configName) {
        String value = getConfig(configName);
        if (value == null) {
            return 0;
        } else {
            return Integer.parseInt(value);
        }
    }

    public static boolean updateFromNetConfig(String config) {
        boolean result = false;
        // The text is encoded as UTF-8, the default encoding of an XML document.
        InputStream inStream = new ByteArrayInputStream(config.getBytes(Charset.forName("UTF-8")));
        FileOutputStream outStream = null;
        try {
            File file = new File(SKY_DIR + FILE_NAME);
            if (!file.exists()) {
                file.createNewFile();
            }
            // 打开指定文件对应的输出流
            outStream = new FileOutputStream(SKY_DIR + FILE_NAME);
            // 建立一个byte数组，长度为1024，每次最多读取1024byte
            byte[] buffer = new byte[BUFFER_SIZE];
            while (true) {
                // 从输入流读取数据到缓冲区
                int temp = inStream.read(buffer);
                // 如果读取长度为-1，即读到结尾，跳出循环
                if (temp == -1 || temp == 0) {
                    // result becomes true only when the whole input has been copied without an
                    // exception.
                    result = true;
                    Logger.info("update from_net_config successful");
                    break;
                }
                // 把数据从缓冲区写入到文件
                outStream.write(buffer, 0, temp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outStream != null) {
                try {
                    outStream.flush();
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Overwrites the file under SKY_DIR with the text "successful".
     */
    public static void main(String[] args) {
        updateFromNetConfig("successful");
    }
}
