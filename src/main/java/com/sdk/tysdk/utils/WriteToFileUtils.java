/*
 * Keeps the saved login accounts in userinfo.txt under the app's files directory, with the newest
 * account first. Each save rebuilds the whole list. writeToLoc calls appendData, which removes any
 * entry with the same name through delUserName and then writes the new entry ahead of the entries
 * that getUserInfo rereads. Each entry is a JSON object with userName and password, followed by
 * '='. Every path comes from TYSDKManager.sActivity.
 */
package com.sdk.tysdk.utils;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.sdk.tysdk.TYSDKManager;
import com.sdk.tysdk.db.UserInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * @文件说明: 该工具类用来保存历史账号：用户名+密码 (存在应用私有目录, 别的应用读不到)
 */
public class WriteToFileUtils {

    /**
     * Order matters: delUserName rewrites the file without this account before getUserInfo rereads
     * it, so the account appears once, at the front. Example: with b then a stored, saving a
     * leaves only b after the delete, and the file then holds a followed by b. The filePathName
     * argument is not read.
     */
    private static void appendData(String filePathName, String account, String password) {
        // 先移除同名账号，再把当前账号放在最前面
        delUserName(account);
        try {
            StringBuffer jsonInfoSb = new StringBuffer();
            List<UserInfo> userInfos = getUserInfo();
            JSONObject firstObj = new JSONObject();
            firstObj.put("userName", account);
            firstObj.put("password", password);
            jsonInfoSb.append(firstObj);
            jsonInfoSb.append("=");
            // getUserInfo returns null when nothing is stored, so size() throws into this empty
            // catch, and only the new entry is written.
            try {
                for (int i = 0; i <userInfos.size();i++ ) {
                    JSONObject otherObj = new JSONObject();
                    otherObj.put("userName", userInfos.get(i).username);
                    otherObj.put("password", userInfos.get(i).password);
                    jsonInfoSb.append(otherObj);
                    jsonInfoSb.append("=");
                }
            } catch (Exception e) {
            }
            writeTxtToFile(jsonInfoSb.toString());
        } catch (Exception e) {
            Log.w("TYYSDK", "e : " + e.getMessage());
            e.printStackTrace();
        }
    }
    /**
     * @说明: 将历史账号存入本地
      */
    public static void writeToLoc(String account, String password) {
        // 判断ＳＤ卡是否存在
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        // Nothing is saved unless external storage reports mounted, although the file is written
        // to the internal files directory.
        if (sdCardExist) {
            String dirPath = TYSDKManager.sActivity.getFilesDir()
                    + "/tyysdk/";
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            try {
                appendData(dirPath + "userinfo.txt", account, password);
            } catch (Exception e) {
                Log.w("TYYSDK", "ex : " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    //将需要删除的用户名 删除
    public static void delUserName(String userName){
        // Keeps every entry whose name differs from userName, in its order, using exact
        // case-sensitive equals. With nothing stored, size() on null throws into the catch and the
        // file is rewritten as a bare line break.
        List<UserInfo> userInfos = getUserInfo();
        StringBuffer jsonInfoSb = new StringBuffer();
        try {
            for (int i = 0; i <userInfos.size();i++ ) {
                if(userInfos.get(i).username.equals(userName)){
                }else{
                    JSONObject otherObj = new JSONObject();
                    otherObj.put("userName", userInfos.get(i).username);
                    otherObj.put("password", userInfos.get(i).password);
                    jsonInfoSb.append(otherObj);
                    jsonInfoSb.append("=");
                }
            }
        } catch (Exception e) {
        }
        writeTxtToFile(jsonInfoSb.toString());
    }
    /**
     * Returns null, not an empty list, when the file is missing or empty.
     */
    public static List<UserInfo> getUserInfo() {
        List<UserInfo> userInfos = new ArrayList<>();
        String content = getFileContent();
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // 每条是一个 JSON 对象, 后面跟 "=" (用户名密码里也可以有 "=")
        JSONTokener contents = new JSONTokener(content);
        try {
                // nextClean skips whitespace, such as the newline from reading, and the loop stops
                // at end of input, where it returns 0. back() puts the '{' back so JSONObject
                // parses the whole object.
                while (contents.nextClean() == '{'){
                    contents.back();
                    JSONObject jsonObject = new JSONObject(contents);
                    UserInfo userInfo = new UserInfo();
                    userInfo.username = jsonObject.getString("userName");
                    userInfo.password = jsonObject.getString("password");
                    userInfos.add(userInfo);
                    // Consumes the '=' after the entry. Any other character makes next throw, so
                    // the catch returns the entries read so far.
                    contents.next('=');
                }
        } catch (Exception e) {
            Log.w("TYYSDK", "ex0000 : " + e.getMessage());
        }
        return userInfos;
    }

    //将字符串写入到文本文件中
    private static void writeTxtToFile(String strcontent) {
        String strFilePath = TYSDKManager.sActivity.getFilesDir()
                + "/tyysdk/";
        // 每次写入时，都换行写
        String strContent = strcontent + "\r\n";
        // Without the append flag the file is truncated, so each call replaces the whole list.
        try (FileOutputStream raf = new FileOutputStream(strFilePath + "userinfo.txt")) {
                raf.write(strContent.getBytes("UTF-8"));
        } catch (Exception e) {
            Log.w("TYYSDK", "Error on write File:" + e);
        }
    }

    //读取文本文件中的内容
    public static String getFileContent() {
        String strFilePath = TYSDKManager.sActivity.getFilesDir()
                + "/tyysdk/userinfo.txt";
        String content = "";
        //打开文件
        File file = new File(strFilePath);
        if (file.isDirectory()) {
            Log.w("TYYSDK", "The File doesn't not exist " + file.getName() + file.getPath());
        } else {
            if (file.getName().endsWith(".txt")) {
                // A missing file throws FileNotFoundException, which is logged, and the empty
                // string is returned.
                try (InputStream instream = new FileInputStream(file)) {
                    InputStreamReader inputreader = new InputStreamReader(
                            instream, "UTF-8");
                    BufferedReader buffreader = new BufferedReader(inputreader);
                    String line = "";
                    //分行读取
                    while ((line = buffreader.readLine()) != null) {
                        // readLine drops the \r\n that writeTxtToFile adds, and the \n added here
                        // is skipped by the tokener as whitespace.
                        content += line + "\n";
                    }
                    instream.close();//关闭输入流
                    return content;
                } catch (FileNotFoundException e) {
                    Log.w("TYYSDK", "The File doesn't not exist.");
                } catch (IOException e) {
                    Log.d("TestFile", e.getMessage());
                }
            }
        }
        return content;
    }

}
