/*
 * Holds fixed lookup tables of logo image URLs and display names for device and product brands,
 * with no methods and no logic. Data lives only in public static final String arrays that other
 * code reads directly, so a maintainer changes behaviour by editing array contents. Arrays come in
 * runs of equal length (284, 12, 8, 9, 6, 3, 2, 4 and 1 elements). Position is the only link
 * between a URL and its names: there is no key or map. Any insertion, removal or reordering must
 * therefore be made at the same index in every array of a run, or names and logos drift apart.
 */
package app.plot;

/**
 * Being final, the class cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but an instance holds nothing because every field is static. All arrays
 * are created once, when the class is initialised, and one instance of each is shared by every
 * reader. The final modifier fixes only the array reference, not its elements. Any code that
 * writes into one of these arrays changes it for all other users for the rest of the process, so
 * readers are expected to treat the elements as constants.
 */
public final class BrandLogos {

    /**
     * The master table of logo URLs has 284 entries: 100 before the blank line and 184 after it,
     * the latter with trailing comments naming each entry. The final trailing comma is legal in a
     * Java array initializer and adds no element, so the last index is 283. Several file names
     * contain spaces or non-ASCII characters and must be percent-encoded when a request URL is
     * built from them. Not every entry lies in the same directory (index 142 uses a different
     * folder), so a URL cannot be rebuilt from a name with a fixed prefix.
     */
    static  final public String[] logoUrls = new String[]{
            "http://www.brand-logos.example/assets/applogo/pingguo.png",
            "http://www.brand-logos.example/assets/applogo/huawei.png",
            "http://www.brand-logos.example/assets/applogo/honor.png",
            "http://www.brand-logos.example/assets/applogo/oppo.png",
            "http://www.brand-logos.example/assets/applogo/xiaomi.png",
            "http://www.brand-logos.example/assets/applogo/redmi.png",
            "http://www.brand-logos.example/assets/applogo/vivo.png",
            "http://www.brand-logos.example/assets/applogo/chuizi.png",
            "http://www.brand-logos.example/assets/applogo/suoni.png",
            "http://www.brand-logos.example/assets/applogo/sanxing.png",
            "http://www.brand-logos.example/assets/applogo/realme.png",
            "http://www.brand-logos.example/assets/applogo/8848.png",
            "http://www.brand-logos.example/assets/applogo/Altice.png",
            "http://www.brand-logos.example/assets/applogo/360.png",
            "http://www.brand-logos.example/assets/applogo/lg.png",
            "http://www.brand-logos.example/assets/applogo/Gemry.png",
            "http://www.brand-logos.example/assets/applogo/meizu.png",
            "http://www.brand-logos.example/assets/applogo/tcl.png",
            "http://www.brand-logos.example/assets/applogo/AllView.png",
            "http://www.brand-logos.example/assets/applogo/htc.png",
            "http://www.brand-logos.example/assets/applogo/yijia.png",
            "http://www.brand-logos.example/assets/applogo/agm.png",
            "http://www.brand-logos.example/assets/applogo/accent.png",
            "http://www.brand-logos.example/assets/applogo/advan.png",
            "http://www.brand-logos.example/assets/applogo/ASSISTANT.png",
            "http://www.brand-logos.example/assets/applogo/Blackview.png",
            "http://www.brand-logos.example/assets/applogo/BLU.png",
            "http://www.brand-logos.example/assets/applogo/bphone.png",
            "http://www.brand-logos.example/assets/applogo/BQ.png",
            "http://www.brand-logos.example/assets/applogo/Brondi.png",
            "http://www.brand-logos.example/assets/applogo/cat.png",
            "http://www.brand-logos.example/assets/applogo/Cherry.png",
            "http://www.brand-logos.example/assets/applogo/Crosscall.png",
            "http://www.brand-logos.example/assets/applogo/CUBOT.png",
            "http://www.brand-logos.example/assets/applogo/DEXP.png",
            "http://www.brand-logos.example/assets/applogo/Doogee.png",
            "http://www.brand-logos.example/assets/applogo/Doro.png",
            "http://www.brand-logos.example/assets/applogo/DIGMA.png",
            "http://www.brand-logos.example/assets/applogo/Elephone.png",
            "http://www.brand-logos.example/assets/applogo/Energizer.png",
            "http://www.brand-logos.example/assets/applogo/evercoss.png",
            "http://www.brand-logos.example/assets/applogo/EVOLUTION.png",
            "http://www.brand-logos.example/assets/applogo/Fairphone.png",
            "http://www.brand-logos.example/assets/applogo/general mobile.png",
            "http://www.brand-logos.example/assets/applogo/GIGASET.png",
            "http://www.brand-logos.example/assets/applogo/goclever.png",
            "http://www.brand-logos.example/assets/applogo/GASPER.png",
            "http://www.brand-logos.example/assets/applogo/Hammer.png",
            "http://www.brand-logos.example/assets/applogo/Hyundai.png",
            "http://www.brand-logos.example/assets/applogo/Highscreen.png",
            "http://www.brand-logos.example/assets/applogo/HOMTOM.png",
            "http://www.brand-logos.example/assets/applogo/ivvi.png",
            "http://www.brand-logos.example/assets/applogo/iLA.png",
            "http://www.brand-logos.example/assets/applogo/imoo.png",
            "http://www.brand-logos.example/assets/applogo/Inco.png",
            "http://www.brand-logos.example/assets/applogo/INFINIX.png",
            "http://www.brand-logos.example/assets/applogo/INOI.png",
            "http://www.brand-logos.example/assets/applogo/ITEL.png",
            "http://www.brand-logos.example/assets/applogo/IRBIS.png",
            "http://www.brand-logos.example/assets/applogo/ipro.png",
            "http://www.brand-logos.example/assets/applogo/INEW.png",
            "http://www.brand-logos.example/assets/applogo/Jinga.png",
            "http://www.brand-logos.example/assets/applogo/Kruger matz.png",
            "http://www.brand-logos.example/assets/applogo/lava.png",
            "http://www.brand-logos.example/assets/applogo/LOGIC.png",
            "http://www.brand-logos.example/assets/applogo/Land Rover.png",
            "http://www.brand-logos.example/assets/applogo/Leagoo.png",
            "http://www.brand-logos.example/assets/applogo/Luna.png",
            "http://www.brand-logos.example/assets/applogo/manta.png",
            "http://www.brand-logos.example/assets/applogo/max com.png",
            "http://www.brand-logos.example/assets/applogo/Mediacom.png",
            "http://www.brand-logos.example/assets/applogo/mito.png",
            "http://www.brand-logos.example/assets/applogo/Multilaser.png",
            "http://www.brand-logos.example/assets/applogo/myphone.png",
            "http://www.brand-logos.example/assets/applogo/Masstel.png",
            "http://www.brand-logos.example/assets/applogo/NEFFOS.png",
            "http://www.brand-logos.example/assets/applogo/noblex.png",
            "http://www.brand-logos.example/assets/applogo/nuu.png",
            "http://www.brand-logos.example/assets/applogo/ITEL.png",
            "http://www.brand-logos.example/assets/applogo/positivo.png",
            "http://www.brand-logos.example/assets/applogo/prestigio.png",
            "http://www.brand-logos.example/assets/applogo/Quantum.png",
            "http://www.brand-logos.example/assets/applogo/sonim.png",
            "http://www.brand-logos.example/assets/applogo/stg.png",
            "http://www.brand-logos.example/assets/applogo/SKY.png",
            "http://www.brand-logos.example/assets/applogo/tmobile.png",
            "http://www.brand-logos.example/assets/applogo/Tecno.png",
            "http://www.brand-logos.example/assets/applogo/ulefone.png",
            "http://www.brand-logos.example/assets/applogo/UMIDIGI.png",
            "http://www.brand-logos.example/assets/applogo/Uhans.png",
            "http://www.brand-logos.example/assets/applogo/vernee.png",
            "http://www.brand-logos.example/assets/applogo/vertex.png",
            "http://www.brand-logos.example/assets/applogo/vertu.png",
            "http://www.brand-logos.example/assets/applogo/vetas.png",
            "http://www.brand-logos.example/assets/applogo/Vsmart.png",
            "http://www.brand-logos.example/assets/applogo/VESTEL.png",
            "http://www.brand-logos.example/assets/applogo/wigor.png",
            "http://www.brand-logos.example/assets/applogo/WIKO.png",
            "http://www.brand-logos.example/assets/applogo/wileyfox.png",
            "http://www.brand-logos.example/assets/applogo/KRETA.png",

            "http://www.brand-logos.example/assets/applogo/ASUS.png",    //华硕
            "http://www.brand-logos.example/assets/applogo/CAPPU.png",   //卡布奇诺
            "http://www.brand-logos.example/assets/applogo/Sharp.png",   //夏普
            "http://www.brand-logos.example/assets/applogo/YFL.png",    //宇飞来
            "http://www.brand-logos.example/assets/applogo/XIAOLAJIAO.png",   //小辣椒
            "http://www.brand-logos.example/assets/applogo/Microsoft.png",   //微软
            "http://www.brand-logos.example/assets/applogo/Razer.png",    //雷蛇
            "http://www.brand-logos.example/assets/applogo/Panasonic.png",    //松下
            "http://www.brand-logos.example/assets/applogo/Archos.png",    //爱可视
            "http://www.brand-logos.example/assets/applogo/Kodak.png",    //柯达
            "http://www.brand-logos.example/assets/applogo/GREE.png",   //格力
            "http://www.brand-logos.example/assets/applogo/lephone.png",     //百立丰
            "http://www.brand-logos.example/assets/applogo/Bluebird.png",        //蓝鸟
            "http://www.brand-logos.example/assets/applogo/zhongxing.png",   //中兴
            "http://www.brand-logos.example/assets/applogo/Bifer.png",     //Bifer
            "http://www.brand-logos.example/assets/applogo/Alcatel.png",    //阿尔卡特
            "http://www.brand-logos.example/assets/applogo/Marshall.png",    //马歇尔
            "http://www.brand-logos.example/assets/applogo/Philips.png",    //飞利浦
            "http://www.brand-logos.example/assets/applogo/kubimofang.png",   //酷比魔方
            "http://www.brand-logos.example/assets/applogo/kupai.png",    //酷派
            "http://www.brand-logos.example/assets/applogo/jinli.png",     //金立
            "http://www.brand-logos.example/assets/applogo/leshi.png",     //乐视
            "http://www.brand-logos.example/assets/applogo/nubiya.png",     //努比亚
            "http://www.brand-logos.example/assets/applogo/zhongguoyidong.png",     //中国移动
            "http://www.brand-logos.example/assets/applogo/duowei.png",     //朵唯
            "http://www.brand-logos.example/assets/applogo/GOOGLE.png",        //谷歌
            "http://www.brand-logos.example/assets/applogo/motuoluola.png",       //摩托罗拉
            "http://www.brand-logos.example/assets/applogo/haixin.png",       //海信
            "http://www.brand-logos.example/assets/applogo/BlackBerry.png",     //黑莓
            "http://www.brand-logos.example/assets/applogo/haier.png",      //海尔
            "http://www.brand-logos.example/assets/applogo/tangguo.png",   //糖果
            "http://www.brand-logos.example/assets/applogo/meituxiuxiu.png",   //美图秀秀
            "http://www.brand-logos.example/assets/applogo/nuojiya.png",    //诺基亚
            "http://www.brand-logos.example/assets/applogo/lianxiang.png",    //联想
            "http://www.brand-logos.example/assets/applogo/Vodafone.png",    //沃达丰
            "http://www.brand-logos.example/assets/applogo/NEOLIX.png",    //新石器
            "http://www.brand-logos.example/assets/applogo/oujia.png",    //欧加
            "http://www.brand-logos.example/assets/applogo/Fujitsu.png",    //富士通
            "http://www.brand-logos.example/assets/applogo/KONKA.png",    //康佳
            "http://www.brand-logos.example/assets/applogo/FLY.png",     //FLY
            "http://www.brand-logos.example/assets/applogo/SIGMA.png",    //SIGMA
            "http://www.brand-logos.example/assets/applogo/LOGICOM.png",     //LOGICOM
            "http://www.brand-logos.example/assets/tri-Super/tri-Super.png",    //TRI SUPER
            "http://www.brand-logos.example/assets/applogo/condor.png",    //CONDOR
            "http://www.brand-logos.example/assets/applogo/iqos.png",     //IQOS
            "http://www.brand-logos.example/assets/applogo/iris.png",      //IRIS
            "http://www.brand-logos.example/assets/applogo/Lanix.png",      //Lanix
            "http://www.brand-logos.example/assets/applogo/Nomi.png",     //NOMI
            "http://www.brand-logos.example/assets/applogo/starlight.png",
            "http://www.brand-logos.example/assets/applogo/中国电信.png",     //中国电信
            "http://www.brand-logos.example/assets/applogo/DIY2.png",     //DIY2
            "http://www.brand-logos.example/assets/applogo/Smartfren.png",
            "http://www.brand-logos.example/assets/applogo/黑鲨.png",     //黑鲨
            "http://www.brand-logos.example/assets/applogo/reeder.png",
            "http://www.brand-logos.example/assets/applogo/Conquest.png",
            "http://www.brand-logos.example/assets/applogo/Polytron.png",
            "http://www.brand-logos.example/assets/applogo/TomTom.png",
            "http://www.brand-logos.example/assets/applogo/Vodafone.png",
            "http://www.brand-logos.example/assets/applogo/Yandex.png",
            "http://www.brand-logos.example/assets/applogo/YEZZ.png",
            "http://www.brand-logos.example/assets/applogo/IKU.png",
            "http://www.brand-logos.example/assets/applogo/PROTRULY.png",
            "http://www.brand-logos.example/assets/applogo/科大.png",    //科大
            "http://www.brand-logos.example/assets/applogo/Amazon.png",    //亚马逊
            "http://www.brand-logos.example/assets/applogo/acer.png",    //宏碁
            "http://www.brand-logos.example/assets/applogo/brigmton.png",    //Brigmton
            "http://www.brand-logos.example/assets/applogo/onn.png",     //ONN
            "http://www.brand-logos.example/assets/applogo/rio.png",     //Rio
            "http://www.brand-logos.example/assets/applogo/spc.png",     //SPC
            "http://www.brand-logos.example/assets/applogo/sunstech.png",    //Sunstech
            "http://www.brand-logos.example/assets/applogo/verizon.png",
            "http://www.brand-logos.example/assets/applogo/Casper.png",    //Casper
            "http://www.brand-logos.example/assets/applogo/ENERGY SISTEM.png",    //ENERGY SISTEM
            "http://www.brand-logos.example/assets/applogo/INNJOO.png",   //INNJOO
            "http://www.brand-logos.example/assets/applogo/L1BRE.png",   //L1BRE
            "http://www.brand-logos.example/assets/applogo/Lnmbbs.png",   //Lnmbbs
            "http://www.brand-logos.example/assets/applogo/Mlab.png",    //Mlab
            "http://www.brand-logos.example/assets/applogo/PIXUS.png",    //Pixus
            "http://www.brand-logos.example/assets/applogo/Rakuten Kobo.png",    //Rakuten Kobo
            "http://www.brand-logos.example/assets/applogo/Sxth.png",    //Sxth
            "http://www.brand-logos.example/assets/applogo/Wolder.png",    //Wolder
            "http://www.brand-logos.example/assets/applogo/步步高.png",    //步步高
            "http://www.brand-logos.example/assets/applogo/读书郎.png",    //读书郎
            "http://www.brand-logos.example/assets/applogo/Gadnic.png",    //Gadnic
            "http://www.brand-logos.example/assets/applogo/清华.png",    //清华
            "http://www.brand-logos.example/assets/applogo/Beyond.png",    //Beyond
            "http://www.brand-logos.example/assets/applogo/Billow.png",    //Billow
            "http://www.brand-logos.example/assets/applogo/BOOK.png",     //BOOK
            "http://www.brand-logos.example/assets/applogo/EXO.png",      //EXO
            "http://www.brand-logos.example/assets/applogo/JUSYEA.png",    //JUSYEA
            "http://www.brand-logos.example/assets/applogo/Olike.png",    //Olike
            "http://www.brand-logos.example/assets/applogo/Plan Ceibal.png",   //Plan Ceibal
            "http://www.brand-logos.example/assets/applogo/True.png",      //True
            "http://www.brand-logos.example/assets/applogo/Zyrex.png",     //Zyrex
            "http://www.brand-logos.example/assets/applogo/台电 Teclast.png",     //台电
            "http://www.brand-logos.example/assets/applogo/山灵.png",      //山灵
            "http://www.brand-logos.example/assets/applogo/ALLDOCUBE.png",  //ALLDOCUBE
            "http://www.brand-logos.example/assets/applogo/Beista.png",     //Beista
            "http://www.brand-logos.example/assets/applogo/BGH.png",        //BGH
            "http://www.brand-logos.example/assets/applogo/Bravis.png",    //Bravis
            "http://www.brand-logos.example/assets/applogo/ENOVA.png",     //ENOVA
            "http://www.brand-logos.example/assets/applogo/EXPLAY.png",     //EXPLAY
            "http://www.brand-logos.example/assets/applogo/GETAC.png",     //GETAC
            "http://www.brand-logos.example/assets/applogo/GPS.png",       //GPS
            "http://www.brand-logos.example/assets/applogo/Honeywell.png", //Honeywell
            "http://www.brand-logos.example/assets/applogo/ITAB.png",      //ITAB
            "http://www.brand-logos.example/assets/applogo/Kassel.png",    //Kassel
            "http://www.brand-logos.example/assets/applogo/MINNO.png",    //MINNO
            "http://www.brand-logos.example/assets/applogo/ODYS.png",     //ODYS
            "http://www.brand-logos.example/assets/applogo/Onix.png",     //Onix
            "http://www.brand-logos.example/assets/applogo/Pcbox.png",   //Pcbox
            "http://www.brand-logos.example/assets/applogo/Performance.png",     //Performance
            "http://www.brand-logos.example/assets/applogo/Philco.png",     //Philco
            "http://www.brand-logos.example/assets/applogo/Phoenix.png",   //Phoenix
            "http://www.brand-logos.example/assets/applogo/PLUM.png",  //PLUM
            "http://www.brand-logos.example/assets/applogo/Prixton.png",  //Prixton
            "http://www.brand-logos.example/assets/applogo/Rca.png",   //Rca
            "http://www.brand-logos.example/assets/applogo/Silver.png",   //Silver
            "http://www.brand-logos.example/assets/applogo/Talius.png",  //Talius
            "http://www.brand-logos.example/assets/applogo/TechPad.png",  //TechPad
            "http://www.brand-logos.example/assets/applogo/Tolino.png",    //Tolino
            "http://www.brand-logos.example/assets/applogo/Trimble.png",    //Trimble
            "http://www.brand-logos.example/assets/applogo/Vivax.png",    //Vivax
            "http://www.brand-logos.example/assets/applogo/Voice.png",    //Voice
            "http://www.brand-logos.example/assets/applogo/Vonino.png",   //Vonino
            "http://www.brand-logos.example/assets/applogo/Vorago.png",    //Vorago
            "http://www.brand-logos.example/assets/applogo/Woxter.png",    //Woxter
            "http://www.brand-logos.example/assets/applogo/X VIEW.png",   //X VIEW
            "http://www.brand-logos.example/assets/applogo/Yotopt.png",   //Yotopt
            "http://www.brand-logos.example/assets/applogo/华测 CHCNAV.png",   //华测
            "http://www.brand-logos.example/assets/applogo/斑马 ZEBRA.png",   //斑马
            "http://www.brand-logos.example/assets/applogo/amazfit.png",   //amazfit
            "http://www.brand-logos.example/assets/applogo/xiaotiancai.png",   //小天才
            "http://www.brand-logos.example/assets/applogo/Polar.png",   //Polar
            "http://www.brand-logos.example/assets/applogo/fossil.png",   //fossil
            "http://www.brand-logos.example/assets/applogo/oase.png",   //oase
            "http://www.brand-logos.example/assets/applogo/Pebble.png",   //Pebble
            "http://www.brand-logos.example/assets/applogo/Fitbit.png",   //Fitbit
            "http://www.brand-logos.example/assets/applogo/Abardeen.png",   //Abardeen
            "http://www.brand-logos.example/assets/applogo/wenquxin.png",   //文曲星
            "http://www.brand-logos.example/assets/applogo/Swatch.png",   //Swatch
            "http://www.brand-logos.example/assets/applogo/Diesel.png",   //Diesel
            "http://www.brand-logos.example/assets/applogo/TOY WATCH.png",   //TOY WATCH
            "http://www.brand-logos.example/assets/applogo/Armani.png",   //Armani
            "http://www.brand-logos.example/assets/applogo/suunto.png",   //suunto
            "http://www.brand-logos.example/assets/applogo/Elari.png",   //Elari
            "http://www.brand-logos.example/assets/applogo/G Shock.png",   //G Shock
            "http://www.brand-logos.example/assets/applogo/卡西欧 Casio.png",   //卡西欧
            "http://www.brand-logos.example/assets/applogo/Canon.png",   //Canon
            "http://www.brand-logos.example/assets/applogo/Nikon.png",   //Nikon
            "http://www.brand-logos.example/assets/applogo/Gopro.png",   //Gopro
            "http://www.brand-logos.example/assets/applogo/膜切机.png",   //膜切机
            "http://www.brand-logos.example/assets/applogo/卡片.png",   //卡片
            "http://www.brand-logos.example/assets/applogo/benz.png",      //奔驰
            "http://www.brand-logos.example/assets/applogo/diy.png",       //DIY
            "http://www.brand-logos.example/assets/applogo/Perodua.png",      //Perodua
            "http://www.brand-logos.example/assets/applogo/Suzuki.png",      //Suzuki
            "http://www.brand-logos.example/assets/applogo/大众.png",      //大众
            "http://www.brand-logos.example/assets/applogo/宝马.png",      //宝马
            "http://www.brand-logos.example/assets/applogo/汽车通用雨膜.png",    //汽车通用雨膜
            "http://www.brand-logos.example/assets/applogo/奥迪.png",     //奥迪
            "http://www.brand-logos.example/assets/applogo/Orca.png",    //Orca
            "http://www.brand-logos.example/assets/applogo/Aisino.png",    //Aisino
            "http://www.brand-logos.example/assets/applogo/wacom.png",    //wacom
            "http://www.brand-logos.example/assets/applogo/wizarPOS.png",    //wizarPOS
            "http://www.brand-logos.example/assets/applogo/Glo.png",    //Glo
            "http://www.brand-logos.example/assets/applogo/JVE 非我.png",   //非我
            "http://www.brand-logos.example/assets/applogo/MYX 觅.png",   //觅
            "http://www.brand-logos.example/assets/applogo/RELX 悦刻.png",   //悦刻
            "http://www.brand-logos.example/assets/applogo/Rui 睿.png",   //睿
            "http://www.brand-logos.example/assets/applogo/series.png",    //series
            "http://www.brand-logos.example/assets/applogo/Vvild.png",    //Vvild
            "http://www.brand-logos.example/assets/applogo/YOOZ 柚子.png",   //柚子
            "http://www.brand-logos.example/assets/applogo/铂德 Boulder.png",   //铂德
            "http://www.brand-logos.example/assets/applogo/魔笛 MOTI.png",   //魔笛
            "http://www.brand-logos.example/assets/applogo/ChillMist.png",   //ChillMist
            "http://www.brand-logos.example/assets/applogo/徕米 LAMI.png",   //徕米
            "http://www.brand-logos.example/assets/applogo/Nintendo.png",            //任天堂
            "http://www.brand-logos.example/assets/applogo/psp.png",            //PSP
            "http://www.brand-logos.example/assets/applogo/tv.png",            //tv
            "http://www.brand-logos.example/assets/applogo/X BOX.png",            //XBOX
            "http://www.brand-logos.example/assets/applogo/惠普.png",            //惠普
            "http://www.brand-logos.example/assets/applogo/戴尔 DELL.png",            //戴尔
            "http://www.brand-logos.example/assets/applogo/xiaodu.png",            //小度
    };

    /**
     * Display names in the same order as logoUrls, also 284 entries split 100 and 184 around a
     * blank line, so index i here is read with index i there. Names mix Chinese script and Latin
     * script, with uneven capitalisation. Any String.equals lookup by name must match case and
     * script exactly: a Latin name in upper case will not match the same letters in lower case.
     * The last element sits at index 283, matching the last URL in logoUrls, and that match gives
     * a quick check that the two arrays are still aligned after an edit.
     */
    static  final public String[] brandNames = new String[] {
            "苹果",
            "华为",
            "荣耀",
            "OPPO",
            "小米",
            "红米",
            "vivo",
            "锤子",
            "索尼",
            "三星",
            "Realme",
            "8848",
            "Altice",
            "360",
            "LG",
            "詹姆士",
            "魅族",
            "TCL",
            "AllView",
            "HTC",
            "一加",
            "AGM",
            "ACCENT",
            "ADVAN",
            "ASSISTANT",
            "Blackview",
            "BLU",
            "bphone",
            "BQ",
            "Brondi",
            "CatPhones",
            "Cherry",
            "Crosscall",
            "CUBOT",
            "DEXP",
            "Doogee",
            "Doro",
            "DIGMA",
            "Elephone",
            "Energizer",
            "EVERCOSS",
            "EVOLUTION",
            "Fairphone",
            "General Mobile",
            "GIGASET",
            "Goclever",
            "GASPER",
            "Hammer",
            "Hyundai",
            "Highscreen",
            "HOMTOM",
            "ivvi",
            "iLA",
            "imoo",
            "Inco",
            "Infinix",
            "INOI",
            "itel",
            "IRBIS",
            "IPRO",
            "INEW",
            "Jinga",
            "Kruger Matz",
            "LAVA",
            "LOGIC",
            "Land Rover",
            "Leagoo",
            "Luna",
            "Manta",
            "Max Com",
            "Mediacom",
            "MITO",
            "Multilaser",
            "MyPhone",
            "Masstel",
            "neffos",
            "Noblex",
            "Nuu",
            "Oukitel",
            "Positivo",
            "Prestigio",
            "Quantum",
            "Sonim",
            "STG",
            "SKY",
            "T-Mobile",
            "Tecno",
            "Ulefone",
            "UMIDIGI",
            "Uhans",
            "Vernee",
            "Vertex",
            "VERTU",
            "VETAS",
            "Vsmart",
            "VESTEL",
            "Wigor",
            "Wiko",
            "WILEYFOX",
            "克里特",

            "华硕",
            "卡布奇诺",
            "夏普",
            "宇飞来",
            "小辣椒",
            "微软",
            "雷蛇",
            "松下",
            "爱可视",
            "柯达",
            "格力",
            "百立丰",
            "蓝鸟",
            "中兴",
            "贝尔丰",
            "阿尔卡特",
            "马歇尔",
            "飞利浦",
            "酷比魔方",
            "酷派",
            "金立",
            "乐视",
            "努比亚",
            "中国移动",
            "朵唯",
            "谷歌",
            "摩托罗拉",
            "海信",
            "黑莓",
            "海尔",
            "糖果 SUGAR",
            "美图秀秀",
            "诺基亚",
            "联想",
            "沃达丰",
            "新石器",
            "欧加",
            "富士通",
            "康佳",
            "FLY",
            "SIGMA",
            "LOGICOM",
            "tri-Super",
            "Condor",
            "IQOS",
            "IRIS",
            "Lanix",
            "Nomi",
            "Starlight",
            "中国电信",
            "DIY2",
            "Smartfren",
            "黑鲨",
            "reeder",
            "Conquest",
            "Polytron",
            "TomTom",
            "Vodafone",
            "Yandex",
            "YEZZ",
            "IKU",
            "PROTRULY",
            "科大",
            "亚马逊",
            "宏碁",
            "Brigmton",
            "ONN",
            "Rio",
            "SPC",
            "sunstech",
            "VERIZON",
            "Casper",
            "ENERGY SISTEM",
            "INNJOO",
            "L1BRE",
            "Lnmbbs",
            "Mlab",
            "PIXUS",
            "Rakuten Kobo",
            "Sxth",
            "Wolder",
            "步步高",
            "读书郎",
            "Gadnic",
            "清华",
            "Beyond",
            "Billow",
            "BOOK",
            "EXO",
            "JUSYEA",
            "Olike",
            "Plan Ceibal",
            "True",
            "Zyrex",
            "台电",
            "山灵",
            "ALLDOCUBE",
            "Beista",
            "BGH",
            "Bravis",
            "ENOVA",
            "EXPLAY",
            "GETAC",
            "GPS",
            "Honeywell",
            "ITAB",
            "Kassel",
            "MINNO",
            "ODYS",
            "Onix",
            "Pcbox",
            "Performance",
            "Philco",
            "Phoenix",
            "PLUM",
            "Prixton",
            "Rca",
            "Silver",
            "Talius",
            "TechPad",
            "Tolino",
            "Trimble",
            "Vivax",
            "Voice",
            "Vonino",
            "Vorago",
            "Woxter",
            "X VIEW",
            "Yotopt",
            "华测",
            "斑马",
            "华米",
            "小天才",
            "Polar",
            "Fossil",
            "OASE",
            "Pebble",
            "Fitbit",
            "阿巴町",
            "文曲星",
            "斯沃琪",
            "Diesel",
            "TOY WATCH",
            "阿玛尼",
            "颂拓",
            "Elari",
            "G Shock",
            "卡西欧",
            "佳能",
            "尼康",
            "GoPro",
            "膜切机",
            "卡片",
            "奔驰",
            "DIY",
            "Perodua",
            "Suzuki",
            "大众",
            "宝马",
            "汽车通用雨膜",
            "奥迪",
            "Orca",
            "航天信息 Aisino",
            "Wacom",
            "wizarPOS",
            "Glo",
            "非我",
            "觅",
            "悦刻",
            "睿",
            "Series",
            "小野",
            "柚子",
            "铂德",
            "魔笛",
            "千慕",
            "徕米",
            "任天堂",
            "PSP",
            "Tv",
            "X BOX",
            "惠普",
            "戴尔",
            "小度音响"
    };


    /**
     * A twelve-entry URL run whose files all appear in logoUrls, though in a different order. The
     * entry at index 3 here is index 9 in logoUrls, and the entry at index 6 here is index 3
     * there. An index taken from this array must never be used to read logoUrls or brandNames, or
     * the wrong logo or name comes back. This array pairs with brandNamesSet2 and
     * brandNamesEnglishSet2, which also have twelve entries each. The trailing comma after the
     * last URL does not add a thirteenth element.
     */
    static final public String[] logoUrlsSet2 = new String[] {
            "http://www.brand-logos.example/assets/applogo/pingguo.png",
            "http://www.brand-logos.example/assets/applogo/huawei.png",
            "http://www.brand-logos.example/assets/applogo/honor.png",
            "http://www.brand-logos.example/assets/applogo/sanxing.png",
            "http://www.brand-logos.example/assets/applogo/xiaomi.png",
            "http://www.brand-logos.example/assets/applogo/redmi.png",
            "http://www.brand-logos.example/assets/applogo/oppo.png",
            "http://www.brand-logos.example/assets/applogo/vivo.png",
            "http://www.brand-logos.example/assets/applogo/yijia.png",
            "http://www.brand-logos.example/assets/applogo/realme.png",
            "http://www.brand-logos.example/assets/applogo/Tecno.png",
            "http://www.brand-logos.example/assets/applogo/motuoluola.png",
    };

    /**
     * Twelve display names in the same order as logoUrlsSet2. Each string also occurs somewhere in
     * brandNames with the same spelling, so a name taken from here can be found there with
     * String.equals. Its index there differs, though: the entry at index 3 here sits at index 9 in
     * brandNames. A name added here needs a URL at the same index in logoUrlsSet2 and an English
     * name at the same index in brandNamesEnglishSet2. Otherwise the three arrays stop lining up
     * and later entries shift onto the wrong logo.
     */
    static  final public String[] brandNamesSet2 = new String[]{
            "苹果",
            "华为",
            "荣耀",
            "三星",
            "小米",
            "红米",
            "OPPO",
            "vivo",
            "一加",
            "Realme",
            "Tecno",
            "摩托罗拉"
    };

    /**
     * Latin-script names for the twelve-entry run, index for index with brandNamesSet2 and
     * logoUrlsSet2. Several entries share their spelling with the Chinese-named array, for example
     * index 6, so code that switches language by choosing between the two arrays gets the same
     * text there in both cases. Capitalisation here differs from brandNames in places, so these
     * strings are not reliable keys for a case-sensitive lookup into the master table.
     */
    static  final public String[] brandNamesEnglishSet2 = new String[]{
            "Apple",
            "HUAWEI",
            "Honor",
            "Samsung",
            "Mi",
            "Redmi",
            "OPPO",
            "VIVO",
            "One Plus",
            "Realme",
            "Tecno",
            "Motorola"
    };

    /**
     * A twelve-entry name array, so by length it lines up with logoUrlsSet2 and brandNamesSet2
     * rather than with logoUrlsSet3, which has eight entries. It matches brandNamesSet2 at every
     * index except two. Index 7 has the same letters in upper case, and index 10 uses a
     * Chinese-script name where brandNamesSet2 has a Latin-script one. Because these are separate
     * array objects, editing one leaves the other unchanged, and == between them is false even
     * where Arrays.equals would compare elements.
     */
    static  final public String[] brandNamesSet3 = new String[]{
            "苹果",
            "华为",
            "荣耀",
            "三星",
            "小米",
            "红米",
            "OPPO",
            "VIVO",
            "一加",
            "Realme",
            "传音",
            "摩托罗拉"
    };

    /**
     * An eight-entry URL run whose first five files are the same as the first five of
     * logoUrlsSet2, in the same order. The last three come from the second block of logoUrls, at
     * indices 133, 105 and 163 there, so they are neither contiguous nor in master-table order.
     * This array pairs by length with brandNamesSet4, brandNamesEnglishSet4 and brandNamesSet5. A
     * maintainer extending the run must add to all four, since nothing in the code checks their
     * lengths against one another.
     */
    static final public String[] logoUrlsSet3 = new String[] {
            "http://www.brand-logos.example/assets/applogo/pingguo.png",
            "http://www.brand-logos.example/assets/applogo/huawei.png",
            "http://www.brand-logos.example/assets/applogo/honor.png",
            "http://www.brand-logos.example/assets/applogo/sanxing.png",
            "http://www.brand-logos.example/assets/applogo/xiaomi.png",
            "http://www.brand-logos.example/assets/applogo/lianxiang.png",
            "http://www.brand-logos.example/assets/applogo/Microsoft.png",
            "http://www.brand-logos.example/assets/applogo/Amazon.png",
    };

    /**
     * Eight names in the same order as logoUrlsSet3. Most entries are in Chinese script, but index
     * 6 is written in Latin script. A caller comparing this array against brandNamesSet5 finds a
     * difference at that index only. The first five entries equal the first five of brandNamesSet2
     * element for element, even though the two runs have different lengths and different later
     * entries.
     */
    static  final public String[] brandNamesSet4 = new String[]{
            "苹果",
            "华为",
            "荣耀",
            "三星",
            "小米",
            "联想",
            "Microsoft",
            "亚马逊"
    };

    /**
     * Latin-script names for the eight-entry run, index for index with logoUrlsSet3 and
     * brandNamesSet4. Index 6 holds the same string as index 6 of brandNamesSet4, so at that
     * position a language switch between the two arrays yields identical text. The first five
     * entries equal the first five of brandNamesEnglishSet2, which keeps the shared leading brands
     * spelled the same across both runs.
     */
    static  final public String[] brandNamesEnglishSet4 = new String[]{
            "Apple",
            "HUAWEI",
            "Honor",
            "Samsung",
            "Mi",
            "Lenovo",
            "Microsoft",
            "Amazon"
    };

    /**
     * A copy of brandNamesSet4 that differs at index 6 only, where a Chinese-script name replaces
     * the Latin-script one. Both arrays have eight entries, so either can be paired with
     * logoUrlsSet3 by index. A change made to one of them is not reflected in the other, because
     * each initializer builds its own array object.
     */
    static  final public String[] brandNamesSet5 = new String[]{
            "苹果",
            "华为",
            "荣耀",
            "三星",
            "小米",
            "联想",
            "微软",
            "亚马逊"
    };

    /**
     * A nine-entry URL run for watch brands. Its first five files match the first five of
     * logoUrlsSet2, and indices 6 to 8 also occur in logoUrls. The file at index 5 has no
     * counterpart anywhere in logoUrls, so any search of the master table for this logo finds
     * nothing. This run is also the only place that logo can be read from.
     */
    static final public String[] logoUrlsWatches = new String[] {
            "http://www.brand-logos.example/assets/applogo/pingguo.png",
            "http://www.brand-logos.example/assets/applogo/huawei.png",
            "http://www.brand-logos.example/assets/applogo/honor.png",
            "http://www.brand-logos.example/assets/applogo/sanxing.png",
            "http://www.brand-logos.example/assets/applogo/xiaomi.png",
            "http://www.brand-logos.example/assets/applogo/garmin.png",
            "http://www.brand-logos.example/assets/applogo/amazfit.png",
            "http://www.brand-logos.example/assets/applogo/fossil.png",
            "http://www.brand-logos.example/assets/applogo/Fitbit.png",
    };

    /**
     * Nine names in the same order as logoUrlsWatches, mixing Chinese script for the first seven
     * entries with Latin script for the last two. Its index 6 entry also appears in brandNames, in
     * the second block, at the position whose trailing comment in logoUrls matches the file at
     * index 6 of logoUrlsWatches. A lookup through the master table can therefore reach that
     * brand, but not the brand at index 5.
     */
    static  final public String[] brandNamesWatchesChinese = new String[]{
            "苹果",
            "华为",
            "荣耀",
            "三星",
            "小米",
            "佳明",
            "华米",
            "Fossil",
            "Fitbit"
    };

    // 与logo、中文一一对应
    static  final public String[] brandNamesWatchesEnglish = new String[]{
            "Apple",
            "HUAWEI",
            "Honor",
            "Samsung",
            "Mi",
            "Garmin",
            "Garmin",
            "Fossil",
            "Fitbit"
    };

    /**
     * Same nine strings in the same order as brandNamesWatchesChinese, held in a separate array
     * object. Arrays.equals on the two returns true, while == returns false. Every edit to the
     * watch run has to be repeated here by hand, because the two copies share no storage and
     * nothing keeps them in step.
     */
    static  final public String[] brandNamesWatchesSet2 = new String[]{
            "苹果",
            "华为",
            "荣耀",
            "三星",
            "小米",
            "佳明",
            "华米",
            "Fossil",
            "Fitbit"
    };

    /**
     * Six URLs whose file names combine Latin and Chinese text separated by a space, so each needs
     * percent-encoding of both the space and the non-ASCII characters before use in an HTTP
     * request. All six files also appear in logoUrls, but in a different order: index 0 here comes
     * after index 1 here in the master table. As a result, positions in the two arrays cannot be
     * swapped for one another.
     */
    static final public String[] logoUrlsVape = new String[] {
            "http://www.brand-logos.example/assets/applogo/RELX 悦刻.png",
            "http://www.brand-logos.example/assets/applogo/JVE 非我.png",
            "http://www.brand-logos.example/assets/applogo/铂德 Boulder.png",
            "http://www.brand-logos.example/assets/applogo/YOOZ 柚子.png",
            "http://www.brand-logos.example/assets/applogo/魔笛 MOTI.png",
            "http://www.brand-logos.example/assets/applogo/徕米 LAMI.png",
    };

    /**
     * Six Chinese-script names, index for index with logoUrlsVape. Each name is the Chinese part
     * of the matching file name, so index 2 here is the text in the URL at index 2 of
     * logoUrlsVape. The blank line before the closing brace and the trailing comma add no element,
     * leaving the length at six.
     */
    static public final String[] brandNamesVapeChinese = new String[] {
            "悦刻",
            "非我",
            "铂德",
            "柚子",
            "魔笛",
            "徕米",

    };

    // 与logo、中文一一对应
    static public final String[] brandNamesVapeEnglish = new String[] {
            "RELX",
            "JVE",
            "Boulder",
            "YOOZ",
            "MOTI",
            "LAMI",
    };

    /**
     * Element for element the same as brandNamesVapeChinese, but a distinct array object. Updating
     * the vape run means editing this array, the URL array and both name arrays together, because
     * none of them refers to any other.
     */
    static  final public String[] brandNamesVapeChineseSet2 = new String[]{
            "悦刻",
            "非我",
            "铂德",
            "柚子",
            "魔笛",
            "徕米",
    };

    /**
     * Three URLs taken from logoUrls at indices 0, 1 and 4, so index 2 here corresponds to index 4
     * in the master table rather than index 2. This array pairs by length with
     * brandNamesSet6Chinese, brandNamesSet6English and brandNamesSet7Chinese.
     */
    static final public String[] logoUrlsSet6 = new String[] {
            "http://www.brand-logos.example/assets/applogo/pingguo.png",
            "http://www.brand-logos.example/assets/applogo/huawei.png",
            "http://www.brand-logos.example/assets/applogo/xiaomi.png",
    };

    /**
     * Three Chinese-script names, index for index with logoUrlsSet6. The same three strings appear
     * at indices 0, 1 and 4 of brandNames, mirroring where the URLs sit in logoUrls.
     */
    static public final String[] brandNamesSet6Chinese = new String[] {
            "苹果",
            "华为",
            "小米",
    };

    // 与logo、中文一一对应
    static public final String[] brandNamesSet6English = new String[] {
            "Apple",
            "HUAWEI",
            "Mi",
    };

    /**
     * Same three strings in the same order as brandNamesSet6Chinese, in its own array object, so
     * changes to one are not seen through the other.
     */
    static public final String[] brandNamesSet7Chinese = new String[] {
            "苹果",
            "华为",
            "小米",
    };

    /**
     * Two URLs from the second block of logoUrls. The file at index 1 here uses an all-lower-case
     * name, so a case-sensitive match against a name list will not find it by its capitalised
     * spelling.
     */
    static final public String[] logoUrlsGames = new String[] {
            "http://www.brand-logos.example/assets/applogo/Nintendo.png",
            "http://www.brand-logos.example/assets/applogo/psp.png",
    };

    /**
     * Two names in the order of logoUrlsGames. Index 0 is in Chinese script and index 1 in Latin
     * script. The same two strings appear in brandNames, which lets a caller go from here to the
     * master table with String.equals.
     */
    static public final String[] brandNamesGamesChinese = new String[] {
            "任天堂",
            "PSP",
    };

    // 与logo、中文一一对应
    static public final String[] brandNamesGamesEnglish = new String[] {
            "Nintendo",
            "PSP",
    };

    /**
     * An identical copy of brandNamesGamesChinese in a separate object. Like the other Set2
     * arrays, it must be edited in step with its run by hand.
     */
    static public final String[] brandNamesGamesChineseSet2 = new String[] {
            "任天堂",
            "PSP",
    };

    /**
     * A single-entry URL run whose file also appears in logoUrls, near the end of the second
     * block. With length one, the only valid index is 0, and reading index 1 throws
     * ArrayIndexOutOfBoundsException.
     */
    static final public String[] logoUrlsPos = new String[] {
            "http://www.brand-logos.example/assets/applogo/wizarPOS.png",
    };

    /**
     * This run has no Chinese-named array. Its three name arrays all hold the same one
     * Latin-script string, which also appears in brandNames with identical spelling.
     */
    static final public String[] brandNamesPosEnglish = new String[] {
            "wizarPOS",
    };

    /**
     * Same single string as brandNamesPosEnglish in a separate array object. A change to the
     * point-of-sale run must also be repeated in the third copy that follows.
     */
    static final public String[] brandNamesPosEnglishSet2 = new String[] {
            "wizarPOS",
    };

    // 与logo、中文名字保持一致
    static final public String[] brandNamesPosEnglishSet3 = new String[] {
            "wizarPOS",
    };

    /**
     * A single URL that equals the last entry of logoUrls, index 283. If an entry is added to the
     * end of the master table, this equality no longer holds by position, though the URL itself is
     * unaffected.
     */
    static final public String[] logoUrlsSpeaker = new String[] {
            "http://www.brand-logos.example/assets/applogo/xiaodu.png",
    };

    /**
     * One Chinese-script name, matching the last element of brandNames, index 283, so the two
     * tables agree at their final positions.
     */
    static public final String[] brandNamesSpeakerChinese = new String[] {
            "小度音响",
    };

    // 与logo、中文一一对应
    static public final String[] brandNamesSpeakerEnglish = new String[] {
            "XiaoDu SoundBox",
    };

    /**
     * Identical to brandNamesSpeakerChinese in content but stored as its own array object, so it
     * has to be edited separately.
     */
    static public final String[] brandNamesSpeakerChineseSet2 = new String[] {
            "小度音响",
    };

    /**
     * A single URL equal to index 0 of logoUrls, logoUrlsSet2, logoUrlsSet3, logoUrlsSet6 and
     * logoUrlsWatches. Every run that includes this brand lists it first.
     */
    static final public String[] logoUrlsApple = new String[] {
            "http://www.brand-logos.example/assets/applogo/pingguo.png",
    };

    /**
     * One Chinese-script name, matching index 0 of brandNames and of each shorter Chinese-named
     * run that starts with the same brand.
     */
    static public final String[] brandNamesAppleChinese = new String[] {
            "苹果",
    };

    // 与logo、中文一一对应
    static public final String[] brandNamesAppleEnglish = new String[] {
            "Apple",
    };

    /**
     * Same single string as brandNamesAppleChinese in a separate object, so an edit to one does
     * not reach the other.
     */
    static public final String[] brandNamesAppleChineseSet2 = new String[] {
            "苹果",
    };

    /**
     * Four URLs drawn from scattered positions in logoUrls. The first two come from the second
     * block, while indices 2 and 3 here are indices 4 and 8 of the master table. The blank line
     * before the closing brace adds no element, so the length stays at four. Both index 2 and
     * index 3 also appear in other runs, so their files are shared with those runs.
     */
    static final public String[] logoUrlsCamera = new String[] {
            "http://www.brand-logos.example/assets/applogo/Canon.png",
            "http://www.brand-logos.example/assets/applogo/Nikon.png",
            "http://www.brand-logos.example/assets/applogo/xiaomi.png",
            "http://www.brand-logos.example/assets/applogo/suoni.png",

    };

    /**
     * Four names in the same order as logoUrlsCamera. Indices 2 and 3 match the strings at indices
     * 4 and 8 of brandNames, mirroring where their URLs sit in logoUrls.
     */
    static public final String[] brandNamesCameraChinese = new String[] {
            "佳能",
            "尼康",
            "小米",
            "索尼",
    };

    // 与logo、中文一一对应
    static public final String[] brandNamesCameraEnglish = new String[] {
            "Canon",
            "Nikon",
            "MIUI",
            "SONY",
    };

    /**
     * Element for element the same as brandNamesCameraChinese, but a separate array object.
     * Arrays.equals between the two is true only while every camera edit is applied to both.
     */
    static public final String[] brandNamesCameraChineseSet2 = new String[] {
            "佳能",
            "尼康",
            "小米",
            "索尼",
    };

    /**
     * Four URLs, three of them with Chinese-script file names that need percent-encoding. In
     * logoUrls these four files keep the same relative order but are not adjacent: other entries
     * sit between them. Because of that, this run cannot be produced as a slice of the master
     * table with Arrays.copyOfRange.
     */
    static final public String[] logoUrlsCars = new String[] {
            "http://www.brand-logos.example/assets/applogo/benz.png",
            "http://www.brand-logos.example/assets/applogo/大众.png",
            "http://www.brand-logos.example/assets/applogo/宝马.png",
            "http://www.brand-logos.example/assets/applogo/奥迪.png",

    };

    /**
     * Four Chinese-script names, index for index with logoUrlsCars. The names at indices 1 to 3
     * are the same text as the file names of the matching URLs.
     */
    static public final String[] brandNamesCarsChinese = new String[] {
            "奔驰",
            "大众",
            "宝马",
            "奥迪",
    };

    // 与logo、中文一一对应
    static public final String[] brandNamesCarsEnglish = new String[] {
            "Benz",
            "Volkswagen",
            "BMW",
            "Audi",
    };

    /**
     * Identical in content to brandNamesCarsChinese but stored as its own array object. The two
     * must be kept equal by editing both.
     */
    static public final String[] brandNamesCarsChineseSet2 = new String[] {
            "奔驰",
            "大众",
            "宝马",
            "奥迪",
    };

    /**
     * A single URL whose file name is entirely Chinese script and whose file also appears in
     * logoUrls. The trailing comma and blank line do not change the length, which stays at one.
     */
    static final public String[] logoUrlsCuttingFilm = new String[] {
            "http://www.brand-logos.example/assets/applogo/膜切机.png",

    };

    /**
     * One Chinese-script name equal to the file name in logoUrlsCuttingFilm. The same string also
     * appears in brandNames, so the master table can be searched with it.
     */
    static public final String[] brandNamesCuttingFilmChinese = new String[] {
            "膜切机",
    };

    // 与logo、中文一一对应
    static public final String[] brandNamesCuttingFilmEnglish = new String[] {
            "Cutting Film Machine",
    };

    /**
     * Same single string as brandNamesCuttingFilmChinese in a separate array object. It is the
     * last run in the table, and any new run added below it needs the same set of parallel arrays
     * at equal lengths.
     */
    static public final String[] brandNamesCuttingFilmChineseSet2 = new String[] {
            "膜切机",
    };








}
