/*
 * Holds the four margins as long values. The constructor calls init, which passes 4294967295 for
 * every side through set.
 */
package jp.co.fenrovex.bsd.ad.sdk.core.util.struct;

/**
 * 余白情報を表すクラス
 */
public class CNLFMargin {
    public long topMargin;
    public long bottomMargin;
    public long rightMargin;
    public long leftMargin;


    /**
     * コンストラクタ<br>
     * メンバの初期化を行う<br>
     *
     */
    public CNLFMargin() {
        init();
    }

    /**
     * メンバの初期化<br>
     *
     */
    public void init(){

        this.set(4294967295L, 4294967295L,
                4294967295L, 4294967295L);
    }


    /**
     * メンバ設定<br>
     * 引数で渡されたデータ群をメンバに設定<br>
     *
     */
    public void set(long topMargin,
            long bottomMargin,
            long rightMargin,
            long leftMargin)
    {

        // set takes top, bottom, right and left in that order, so a caller who swaps the last two
        // puts the left value into rightMargin with no error.
        this.topMargin = topMargin;
        this.bottomMargin = bottomMargin;
        this.rightMargin = rightMargin;
        this.leftMargin = leftMargin;
    }

}
