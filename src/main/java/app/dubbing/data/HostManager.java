/*
 * Builds the catalogue of voice hosts offered for dubbing. Each private builder fills one Host
 * with a display name, a voice code string, an intro, an internal name, an avatar drawable and an
 * Emotion, and getHostList puts fourteen of them into a list in a fixed order. Nine builders give
 * the Emotion three string arrays loaded through the Context, plus a drawable array written out by
 * hand. The other five leave those arrays unset, give imgResId an empty array and put one sample
 * sentence in host.example instead. Nothing is cached: every getHostList call creates new objects
 * and reads the resource arrays again.
 */
package app.dubbing.data;

import android.content.Context;

import com.ixrenia.dubbing.R;
import com.ixrenia.dubbing.model.Emotion;
import com.ixrenia.dubbing.model.Host;

import java.util.ArrayList;
import java.util.List;

public class HostManager {

    /**
     * The class has no fields besides this instance, so sharing the singleton shares only the
     * builder methods.
     */
    private static final HostManager INSTANCE = new HostManager();

    private HostManager() {

    }

    public static HostManager getInstance() {
        return INSTANCE;
    }

    /**
     * The nine builders with emotions all follow this pattern: three string arrays from one
     * resource family (here yun_xi, yun_xi_code and yun_xi_example) and a separate imgResId array
     * filled in code.
     */
    private Host buildYunxi(Context ctx) {
        Host host = new Host();
        host.cnName = "简小希";
        host.nameCode = "zh-CN-YunxiNeural";
        host.intro = "活泼、阳光的声音，抖音短视频";
        host.name = "yun_xi";
        host.hostImgResId = R.drawable.host_yunxi;
        Emotion emotion = new Emotion();

        // getStringArray reads from the Context's resources, so the strings are resolved for the
        // active configuration, such as the locale.
        emotion.cnName = ctx.getResources().getStringArray(R.array.yun_xi);
        emotion.codeName = ctx.getResources().getStringArray(R.array.yun_xi_code);
        emotion.example = ctx.getResources().getStringArray(R.array.yun_xi_example);

        // The size is fixed by hand at 14 and is not taken from the resource arrays; each of slots
        // 0 through 13 is assigned below, and writing past 13 would throw
        // ArrayIndexOutOfBoundsException.
        int[] imgRes = new int[14];
        // Slot 0 is the play icon in every builder that fills imgResId; emotion icons start at
        // slot 1.
        imgRes[0] = R.drawable.audio_play;
        imgRes[1] = R.drawable.emotion_shengqi;
        imgRes[2] = R.drawable.emotion_zhuli;
        imgRes[3] = R.drawable.emotion_kefu;
        imgRes[4] = R.drawable.emotion_yuyue;
        imgRes[5] = R.drawable.emotion_youshang;
        imgRes[6] = R.drawable.emotion_yansu;
        imgRes[7] = R.drawable.emotion_jinzhang;
        imgRes[8] = R.drawable.emotion_haipa;
        imgRes[9] = R.drawable.emotion_huanle;
        imgRes[10] = R.drawable.emotion_lengjing;
        imgRes[11] = R.drawable.emotion_beishang;
        // emotion_yansu is also at slot 6; each slot is assigned on its own, so repeated drawables
        // are allowed.
        imgRes[12] = R.drawable.emotion_yansu;
        imgRes[13] = R.drawable.emotion_xinwen;

        emotion.imgResId = imgRes;

        host.emotion = emotion;
        return host;
    }

    /**
     * Does not use ctx, unlike the builders that load emotion arrays.
     */
    private Host buildXiaochen(Context ctx) {
        Host host = new Host();
        host.cnName = "简小辰";
        host.nameCode = "zh-CN-XiaochenNeural";
        host.intro = "休闲、放松的语音";
        host.name = "xiao_chen";
        host.hostImgResId = R.drawable.host_xiaochen;
        host.example = "其实独自生活就是一个打怪升级的过程，会有困难，会有艰辛，但是只要一关一关打过去，再回过头来看，会觉得。我已经坚持了这么久了。打败了这么多怪物呢？";

        Emotion emotion = new Emotion();
        // imgResId is set to an empty array rather than left unset, so a loop over it runs zero
        // times; the sample text for this host is in host.example.
        emotion.imgResId = new int[0];
        host.emotion = emotion;
        return host;
    }

    private Host buildXiaohan(Context ctx) {
        Host host = new Host();
        host.cnName = "简小涵";
        host.nameCode = "zh-CN-XiaohanNeural";
        host.intro = "温暖、甜美、富有感情的声音";
        host.name = "xiao_han";
        host.hostImgResId = R.drawable.host_xiaohan;
        Emotion emotion = new Emotion();
        emotion.cnName = ctx.getResources().getStringArray(R.array.xiao_han);
        emotion.codeName = ctx.getResources().getStringArray(R.array.xiao_han_code);
        emotion.example = ctx.getResources().getStringArray(R.array.xiao_han_example);

        // Eleven slots, 0 through 10, all assigned below.
        int[] imgRes = new int[11];
        imgRes[0] = R.drawable.audio_play;
        imgRes[1] = R.drawable.emotion_shenqing;
        imgRes[2] = R.drawable.emotion_shengqi;
        imgRes[3] = R.drawable.emotion_lengjing;
        imgRes[4] = R.drawable.emotion_yuyue;
        imgRes[5] = R.drawable.emotion_buman;
        imgRes[6] = R.drawable.emotion_jinzhang;
        imgRes[7] = R.drawable.emotion_haipa;
        imgRes[8] = R.drawable.emotion_wenrou;
        imgRes[9] = R.drawable.emotion_beishang;
        imgRes[10] = R.drawable.emotion_yansu;

        emotion.imgResId = imgRes;
        host.emotion = emotion;
        return host;
    }

    private Host buildXiaomo(Context ctx) {
        Host host = new Host();
        host.cnName = "简小默";
        host.nameCode = "zh-CN-XiaomoNeural";
        host.intro = "清晰、放松的声音";
        host.name = "xiao_mo";
        host.hostImgResId = R.drawable.host_xiaomo;
        Emotion emotion = new Emotion();
        emotion.cnName = ctx.getResources().getStringArray(R.array.xiao_mo);
        emotion.codeName = ctx.getResources().getStringArray(R.array.xiao_mo_code);
        emotion.example = ctx.getResources().getStringArray(R.array.xiao_mo_example);

        // Thirteen slots; emotion_beishang (slots 5 and 11) and emotion_wenrou (slots 8 and 10)
        // each appear twice.
        int[] imgRes = new int[13];
        imgRes[0] = R.drawable.audio_play;
        imgRes[1] = R.drawable.emotion_shenqing;
        imgRes[2] = R.drawable.emotion_shengqi;
        imgRes[3] = R.drawable.emotion_lengjing;
        imgRes[4] = R.drawable.emotion_yuyue;
        imgRes[5] = R.drawable.emotion_beishang;
        imgRes[6] = R.drawable.emotion_buman;
        imgRes[7] = R.drawable.emotion_jinzhang;
        imgRes[8] = R.drawable.emotion_wenrou;
        imgRes[9] = R.drawable.emotion_haipa;
        imgRes[10] = R.drawable.emotion_wenrou;
        imgRes[11] = R.drawable.emotion_beishang;
        imgRes[12] = R.drawable.emotion_yansu;

        emotion.imgResId = imgRes;
        host.emotion = emotion;
        return host;
    }

    private Host buildXiaoxuan(Context ctx) {
        Host host = new Host();
        host.cnName = "简小萱";
        host.nameCode = "zh-CN-XiaoxuanNeural";
        host.intro = "自信、有能力的声音";
        host.name = "xiao_xuan";
        host.hostImgResId = R.drawable.host_xiaoxuan;
        Emotion emotion = new Emotion();
        emotion.cnName = ctx.getResources().getStringArray(R.array.xiao_xuan);
        emotion.codeName = ctx.getResources().getStringArray(R.array.xiao_xuan_code);
        emotion.example = ctx.getResources().getStringArray(R.array.xiao_xuan_example);

        // Nine slots: the play icon plus eight emotion icons.
        int[] imgRes = new int[9];
        imgRes[0] = R.drawable.audio_play;
        imgRes[1] = R.drawable.emotion_shengqi;
        imgRes[2] = R.drawable.emotion_lengjing;
        imgRes[3] = R.drawable.emotion_yuyue;
        imgRes[4] = R.drawable.emotion_beishang;
        imgRes[5] = R.drawable.emotion_buman;
        imgRes[6] = R.drawable.emotion_haipa;
        imgRes[7] = R.drawable.emotion_wenrou;
        imgRes[8] = R.drawable.emotion_yansu;

        emotion.imgResId = imgRes;
        host.emotion = emotion;
        return host;
    }

    private Host buildXiaorui(Context ctx) {
        Host host = new Host();
        host.cnName = "简小蕊";
        host.nameCode = "zh-CN-XiaoruiNeural";
        host.intro = "成熟、睿智的声音";
        host.name = "xiao_rui";
        host.hostImgResId = R.drawable.host_xiaorui;
        Emotion emotion = new Emotion();
        emotion.cnName = ctx.getResources().getStringArray(R.array.xiao_rui);
        emotion.codeName = ctx.getResources().getStringArray(R.array.xiao_rui_code);
        emotion.example = ctx.getResources().getStringArray(R.array.xiao_rui_example);

        // Five slots: the play icon plus four emotion icons.
        int[] imgRes = new int[5];
        imgRes[0] = R.drawable.audio_play;
        imgRes[1] = R.drawable.emotion_shengqi;
        imgRes[2] = R.drawable.emotion_lengjing;
        imgRes[3] = R.drawable.emotion_yuyue;
        imgRes[4] = R.drawable.emotion_beishang;

        emotion.imgResId = imgRes;
        host.emotion = emotion;
        return host;
    }

    private Host buildYunye(Context ctx) {
        Host host = new Host();
        host.cnName = "简小叔";
        host.nameCode = "zh-CN-YunyeNeural";
        host.intro = "成熟、放松的声音";
        host.name = "yun_ye";
        host.hostImgResId = R.drawable.host_yunye;
        Emotion emotion = new Emotion();
        emotion.cnName = ctx.getResources().getStringArray(R.array.yun_ye);
        emotion.codeName = ctx.getResources().getStringArray(R.array.yun_ye_code);
        emotion.example = ctx.getResources().getStringArray(R.array.yun_ye_example);

        // Nine slots; emotion_yuyue fills both slot 3 and slot 6.
        int[] imgRes = new int[9];
        imgRes[0] = R.drawable.audio_play;
        imgRes[1] = R.drawable.emotion_shengqi;
        imgRes[2] = R.drawable.emotion_lengjing;
        imgRes[3] = R.drawable.emotion_yuyue;
        imgRes[4] = R.drawable.emotion_youshang;
        imgRes[5] = R.drawable.emotion_jinzhang;
        imgRes[6] = R.drawable.emotion_yuyue;
        imgRes[7] = R.drawable.emotion_beishang;
        imgRes[8] = R.drawable.emotion_yansu;

        emotion.imgResId = imgRes;
        host.emotion = emotion;
        return host;
    }

    private Host buildXiaoshuang(Context ctx) {
        Host host = new Host();
        host.cnName = "简小双";
        host.nameCode = "zh-CN-XiaoshuangNeural";
        host.intro = "可爱、愉悦的语音";
        host.name = "xiao_shuang";
        host.hostImgResId = R.drawable.host_xiaoshuang;
        Emotion emotion = new Emotion();
        emotion.cnName = ctx.getResources().getStringArray(R.array.xiao_shuang);
        emotion.codeName = ctx.getResources().getStringArray(R.array.xiao_shuang_code);
        emotion.example = ctx.getResources().getStringArray(R.array.xiao_shuang_example);

        // Only two slots: the play icon and emotion_liaotian.
        int[] imgRes = new int[2];
        imgRes[0] = R.drawable.audio_play;
        imgRes[1] = R.drawable.emotion_liaotian;

        emotion.imgResId = imgRes;
        host.emotion = emotion;
        return host;
    }

    private Host buildYunyang(Context ctx) {
        Host host = new Host();
        host.cnName = "简小扬";
        host.nameCode = "zh-CN-YunyangNeural";
        host.intro = "专业、流利的声音";
        host.name = "yun_yang";
        // The avatar drawable is host_xiaoyang, while the name field is yun_yang.
        host.hostImgResId = R.drawable.host_xiaoyang;
        Emotion emotion = new Emotion();
        emotion.cnName = ctx.getResources().getStringArray(R.array.yun_yang);
        emotion.codeName = ctx.getResources().getStringArray(R.array.yun_yang_code);
        emotion.example = ctx.getResources().getStringArray(R.array.yun_yang_example);

        // Four slots: play, then emotion_kefu, emotion_liaotian and emotion_xinwen.
        int[] imgRes = new int[4];
        imgRes[0] = R.drawable.audio_play;
        imgRes[1] = R.drawable.emotion_kefu;
        imgRes[2] = R.drawable.emotion_liaotian;
        imgRes[3] = R.drawable.emotion_xinwen;

        emotion.imgResId = imgRes;
        host.emotion = emotion;
        return host;
    }

    private Host buildXiaoxiao(Context ctx) {
        Host host = new Host();
        host.cnName = "简小潇";
        host.nameCode = "zh-CN-XiaoxiaoNeural";
        host.intro = "活泼、温暖的声音，抖音短视频";
        host.name = "xiao_xiao";
        host.hostImgResId = R.drawable.host_xiaoxiao;
        Emotion emotion = new Emotion();
        emotion.cnName = ctx.getResources().getStringArray(R.array.xiao_xiao);
        emotion.codeName = ctx.getResources().getStringArray(R.array.xiao_xiao_code);
        emotion.example = ctx.getResources().getStringArray(R.array.xiao_xiao_example);

        // Fifteen slots, the largest imgResId array here; emotion_beishang appears at slots 8 and
        // 13.
        int[] imgRes = new int[15];
        imgRes[0] = R.drawable.audio_play;
        imgRes[1] = R.drawable.emotion_shenqing;
        imgRes[2] = R.drawable.emotion_shengqi;
        imgRes[3] = R.drawable.emotion_zhuli;
        imgRes[4] = R.drawable.emotion_lengjing;
        imgRes[5] = R.drawable.emotion_liaotian;
        imgRes[6] = R.drawable.emotion_kefu;
        imgRes[7] = R.drawable.emotion_yuyue;
        imgRes[8] = R.drawable.emotion_beishang;
        imgRes[9] = R.drawable.emotion_haipa;
        imgRes[10] = R.drawable.emotion_wenrou;
        imgRes[11] = R.drawable.emotion_huanle;
        imgRes[12] = R.drawable.emotion_xinwen;
        imgRes[13] = R.drawable.emotion_beishang;
        imgRes[14] = R.drawable.emotion_yansu;

        emotion.imgResId = imgRes;
        host.emotion = emotion;
        return host;
    }

    private Host buildXiaoyan(Context ctx) {
        Host host = new Host();
        host.cnName = "简小燕";
        host.nameCode = "zh-CN-XiaoyanNeural";
        host.intro = "训练有素、舒适的语音";
        host.name = "xiao_yan";
        host.hostImgResId = R.drawable.host_xiaoyan;
        Emotion emotion = new Emotion();
        // Like buildXiaochen, this host has no emotion arrays; host.example, set next, is its only
        // sample text.
        emotion.imgResId = new int[0];
        host.emotion = emotion;
        host.example = "您好，欢迎致电北京客服中心，您现在使用的是客服中心智能语音服务，您可以对我说查询卖场、新品介绍等等，如有疑问可以说帮助人工服务请按零，重听请按九。";
        return host;
    }

    private Host buildXiaoyou(Context ctx) {
        Host host = new Host();
        host.cnName = "简小优";
        host.nameCode = "zh-CN-XiaoyouNeural";
        host.intro = "天使般的清晰声音";
        host.name = "xiao_you";
        host.hostImgResId = R.drawable.host_xiaoyou;
        host.example = "从前，在一个大森林里，住着很多动物，有山羊、小兔、小鹿，还有蝴蝶、狐狸。这里的树啊，又大又粗，树下面长着绿绿的青草。";

        Emotion emotion = new Emotion();
        // An empty icon array and host.example set on the line above, the same shape as the other
        // hosts without emotions.
        emotion.imgResId = new int[0];
        host.emotion = emotion;
        return host;
    }

    private Host buildXiaoqiu(Context ctx) {
        Host host = new Host();
        host.cnName = "简小秋";
        host.nameCode = "zh-CN-XiaoqiuNeural";
        host.intro = "智能、舒适的平台语音";
        host.name = "xiao_qiu";
        host.hostImgResId = R.drawable.host_xiaoqiu;
        Emotion emotion = new Emotion();
        // No emotion arrays: an empty icon array here, with the sample sentence set on
        // host.example just below.
        emotion.imgResId = new int[0];
        host.emotion = emotion;
        host.example = "24节气是农耕文明的产物，它是上古先民通过观察天体运行，结合地理、气候、物候变化规律所形成的知识体系。";
        return host;
    }

    private Host buildXiaoqian(Context ctx) {
        Host host = new Host();
        host.cnName = "简小倩";
        // Its voice code is a different string from buildXiaoxiao's, but the avatar drawable
        // host_xiaoxiao on the line below is shared with that host.
        host.nameCode = "zh-CN-XiaoxiaoMultilingualNeural";
        host.intro = "最懂你的语音";
        host.name = "xiao_qian";
        host.hostImgResId = R.drawable.host_xiaoxiao;
        Emotion emotion = new Emotion();
        emotion.imgResId = new int[0];
        host.emotion = emotion;
        host.example = "我自信地认为我才是那个最懂你的人，呵呵呵，你不信呀？怎么说呢，嗯，因为我爱你呀！";
        return host;
    }

    /**
     * ctx must be non-null, because buildYunxi, the first builder called, calls
     * ctx.getResources(). The order of the adds sets the list order: indices 0 to 8 are the hosts
     * with emotion arrays, starting with yun_xi, and indices 9 to 13 are the five without, ending
     * with xiao_qian. This differs from the order in which the builders are declared.
     */
    public List<Host> getHostList(Context ctx) {
        // A new ArrayList on each call, so a caller that changes the returned list does not affect
        // later calls.
        List<Host> hosts = new ArrayList<>();
        hosts.add(buildYunxi(ctx));
        hosts.add(buildXiaoxiao(ctx));
        hosts.add(buildYunye(ctx));
        hosts.add(buildXiaomo(ctx));
        hosts.add(buildXiaohan(ctx));
        hosts.add(buildXiaoxuan(ctx));
        hosts.add(buildXiaorui(ctx));
        hosts.add(buildYunyang(ctx));
        hosts.add(buildXiaoshuang(ctx));
        hosts.add(buildXiaochen(ctx));
        hosts.add(buildXiaoyan(ctx));
        hosts.add(buildXiaoyou(ctx));
        hosts.add(buildXiaoqiu(ctx));
        hosts.add(buildXiaoqian(ctx));
        return hosts;
    }
}
