package com.ixrenia.dubbing.model;

import android.text.TextUtils;

/***************
 *  朗读器模式
 */
public class SpeakerMode {
    /**
     * Pause markers typed by the user. getSynthesisText turns each into an SSML break; for
     * example, #0.5s# becomes a 500ms break.
     */
    public static final String I200MS = "#0.2s#";
    public static final String I500MS = "#0.5s#";
    public static final String I1S = "#1s#";
    public static final String I2S = "#2s#";

    /**
     * Builds SSML for the given voice name. With a null or empty emotion, express-as gets no
     * style. text must not be null, since replace is called on it; its &, < and > are escaped
     * for the markup.
     */
    public static String getSynthesisText(String host, String emotion, String text) {

        //进行默认命令的替换：
        text = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace(I200MS, "<break time=\"200ms\" />")
                .replace(I500MS, "<break time=\"500ms\" />")
                .replace(I1S, "<break time=\"1000ms\" />")
                .replace(I2S, "<break time=\"2000ms\" />");

        if (!TextUtils.isEmpty(emotion)) {
            return "<speak version=\"1.0\" xmlns=\"http://www.w3.org/2001/10/synthesis\"\n" +
                    "xmlns:mstts=\"https://www.w3.org/2001/mstts\" xml:lang=\"zh-CN\">\n" +
                    "<voice name=\"" + host + "\">\n" +
                    "<mstts:express-as style=\"" + emotion + "\"  volume=\"100\" >\n <prosody volume=\"+100%\">" + text +
                    "\n</prosody></mstts:express-as>\n" +
                    "</voice>\n" +
                    "</speak>";
        } else {
            return "<speak version=\"1.0\" xmlns=\"http://www.w3.org/2001/10/synthesis\"\n" +
                    "xmlns:mstts=\"https://www.w3.org/2001/mstts\" xml:lang=\"zh-CN\">\n" +
                    "<voice name=\"" + host + "\">\n" +
                    "<mstts:express-as>\n<prosody volume=\"+100%\">\n" + text +
                    "\n</prosody>\n" +
                    "</mstts:express-as>\n" +
                    "</voice>\n" +
                    "</speak>";
        }
    }
}
