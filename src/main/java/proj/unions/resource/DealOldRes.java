/*
 * Compares the version code saved in a marker file with the installed app's version code. When no
 * saved code can be read, or the saved code is lower, it resets local resource state and saves the
 * current code. The reset wipes and recreates the APK path directory only when the assets root
 * holds an entry named "data". It then blanks the stored "clientVersion_res" value. run() performs
 * this check and then notifies the callback.
 */
package proj.unions.resource;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import proj.unions.general.L;
import proj.unions.general.OnMyCallBack;
import proj.unions.general.SuperTools;

/** 
 * 处理版本的旧资源，方便更新 
 * 
 */  
public class DealOldRes implements Runnable,RMConstDefine{  
    private Activity mActivity = null;  
    private OnMyCallBack mOnMyCallBack = null;  
    private String mVer = "";  
      
    public DealOldRes(Activity act,OnMyCallBack l) {  
        mActivity = act;  
        mOnMyCallBack = l;  
        mVer = SuperTools.getInstance().getAPKPath() + "ver";  
    }   
      
    private void check(){  
        String preVersionCode = "";  
        try {  
            preVersionCode = readVersionCode();  
        } catch (IOException e1) {  
            e1.printStackTrace();  
        }  
        String curVersionCode = SuperTools.getInstance().getVersionCode();
        
        L.d("==========localVersion:"+preVersionCode);
        L.d("==========curVersion:"+curVersionCode);
        
        // Example: stored "12" with current "13" enters the block, while stored "13" or higher
        // skips it. An unreadable marker leaves the empty string, which also enters.
        if(preVersionCode.equals("")||Integer.valueOf(preVersionCode)<Integer.valueOf(curVersionCode))  
        {  
            boolean needToUpdate = true;  
            try {  
                // Only an entry named exactly "data" in the assets root clears needToUpdate, and
                // that is what selects the wipe below.
                String []files = mActivity.getAssets().list("");  
                for(String name : files){  
                    if(name.equals("data") && name.length() == "data".length() )  
                    {   needToUpdate = false;    break;    }  
                }   
                  
                if(!needToUpdate)  
                {  
                    String path = SuperTools.getInstance().getAPKPath();  
                    SuperTools.getInstance().deleteFile(path);
                    new File(path).mkdirs();  
                }  
            } catch (IOException e) {  
                e.printStackTrace();  
            }  
              
            try {  
                // Runs even when listing the assets failed, so the current code is saved either
                // way.
                writeVersionCode(curVersionCode);
                //清空保存的资源数据的版本
                SuperTools.getInstance().writeLocalFile("clientVersion_res", "");
            } catch (IOException e) {  
                e.printStackTrace();  
            }  
        }  
    }  
    private String readVersionCode() throws IOException {  
        // A missing marker throws FileNotFoundException here, which check() catches and treats as
        // no saved code.
        FileInputStream fis = new FileInputStream(new File(mVer));  
        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        byte [] temp = new byte[1024];  
          
        int num = 0;  
        while (  ( num = fis.read(temp) ) != -1) {  
            baos.write(temp, 0, num);  
        }  
        fis.close();
          
        String result = baos.toString();  
        baos.close();  
        return result;  
    }  
      
    private void writeVersionCode(String code) throws IOException  
    {  
        File file = new File(mVer);  
        SuperTools.getInstance().deleteFile(mVer);
        file.createNewFile();  
        FileOutputStream fos = new FileOutputStream(file);  
        fos.write(code.getBytes());  
        fos.flush();  
        fos.close();  
    }  
    
	@Override
	public void run() 
	{
		check();
		// Always reports an empty message, code -1 and no data, whatever check() managed to do.
		mOnMyCallBack.onReceive("", -1, null);	
	}  
}
