/*
 * Parses one received packet: drops an 8-byte header, reads the main command from content[0] and
 * the sub-command from content[2], and reads the control and result bytes only when at least 5
 * content bytes exist.
 */
package com.galteLix.ble.common;

import android.os.Handler;

import org.json.JSONObject;

public class ReceiveDealController {
    private Handler mHandler;

    public ReceiveDealController(Handler handler) {
        this.mHandler = handler;
    }


    /**
     * Needs a load of at least 11 bytes, because content[2] must exist; sub-command 0x41 under
     * command 4 reads content[6], so it needs 15. Bytes are signed, so 0x80 reads as -128.
     */
    public void dealCommand(byte[] load) {
        // 前8个字节之后为命令内容
        byte[] content = new byte[load.length - 8];
        System.arraycopy(load, 8, content, 0, content.length);
        int mcmd = content[0];  //主命令
        int subcmd = content[2]; //子命令
        int ctrlenable = 0;//执行命令
        int result = 0;//结果
        // Example: a 13-byte load gives 5 content bytes, so ctrlenable = content[3] and result =
        // content[4]; with 12 bytes both stay 0.
        if (content.length >= 5) {
            ctrlenable = content[3];
            result = content[4];
        }
        switch (mcmd) {
            case 1:
                if (subcmd == 0x13) {
                    new JSONObject();
                }
                break;
            case 4:
                if (subcmd == 0x41) {
                    int value1 = content[5];
                    int value2 = content[6];
                }
                break;
            default:
                break;
        }

    }


}
