/*
 * Parses a plotter command string into groups of pen-up and pen-down points, then lets callers
 * move, mirror, swap and re-emit them. parseCommands fills splistlist with SpClassPoint groups; a
 * new group starts at each pen-up token and carries the pen number of the last SP token.
 * updateBounds recomputes the min, max, width and height fields, which flipPoints and
 * toCommandString read, so it must run after any change they should reflect. The other methods
 * edit the stored point objects in place.
 */
package app.plot;

import com.ixderex.data.PltDataPoint;
import com.ixderex.data.SpClassPoint;

import app.util.TextHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: plt指令集合
 */
public class PlotCommandSet {
    /**
     * 最大x
     */
    public int maxX = -1;

    /**
     * 最大y
     */
    public int maxY = -1;

    /**
     * 高
     */
    public int height = -1;

    /**
     * 宽
     */
    public int width = -1;

    /**
     * 最小y
     */
    public int minY = -1;

    /**
     * 最小x
     */
    public int minX = -1;

    /**
     * PLT坐标点集合
     */
    public List<SpClassPoint> splistlist = new ArrayList<SpClassPoint>();

    /**
     * 解析PLT指令
     *
     * @param pltStr
     */
    public void parseCommands(String pltStr) {
        // 清空点集合，为重新赋值做准备
        splistlist.clear();

        StringBuilder Builder = new StringBuilder(pltStr);

        boolean newfloor = false;

        // The 14-character run is collapsed first: 14 '@' become one '@', whereas collapsing the
        // 7-character run first would leave "@@", which the loop reads as the multi-layer marker.
        if (Builder.toString().contains("@@@@@@@@@@@@@@")) {
            Builder = new StringBuilder(Builder.toString().replace("@@@@@@@@@@@@@@", "@"));
        }
        if (Builder.toString().contains("@@@@@@@")) {
            Builder = new StringBuilder(Builder.toString().replace("@@@@@@@", "@"));
        }

        // A stream with this header is reduced to "IN;" plus everything after the first "ECN;".
        if (Builder.toString().contains(";:H A L0 ECN")) {
            String replaced = Builder.toString();
            Builder = new StringBuilder("IN;");
            Builder.append(replaced.substring(replaced.indexOf("ECN;") + 4, replaced.length()));
        } else if (Builder.toString().contains("IN ")) {
            if (!Builder.toString().contains(";")) {
                newfloor = true;
            } else {
                if (!Builder.toString().contains("@")) {
                    Builder.append("@;");
                }
            }
        }

        String command[] = null;
        if (newfloor) {
            if (!Builder.toString().contains(";")) {
                command = Builder.toString().split(" ");
            } else {
                command = Builder.toString().split(";");
            }
        } else {
            command = Builder.toString().split(";");
        }

        SpClassPoint sc = null;
        List<PltDataPoint> pl = null;

        // type is the pen number from the last SP token, pc turns 1 once an "@@" token appears,
        // isWPD marks that the last point was a pen-up, and curx and cury track the pen position.
        int type = 0;
        int pc = 0;
        boolean isWPD = false;

        int curx = 0;
        int cury = 0;

        for (int i = 0; i < command.length; i++) {

            String temstr = command[i];
            if (temstr.isEmpty()) {
                continue;
            }

            if ((temstr.contains("WU") || temstr.contains("WD"))) {
                continue;
            }

            // pc is never reset, so after one "@@" token a single '@' no longer ends parsing.
            if (temstr.contains("@@")) {
                pc = 1;
            }

            // An SP token saves the current group and opens an empty one with the new pen number,
            // e.g. "SP2" gives type 2 from the text after the first 'P'; a non-numeric suffix
            // makes parseInt throw out of this method.
            if (temstr.contains("SP")) {
                // 有点
                if (null != pl && pl.size() > 0) {
                    sc.setPointList(pl);
                    splistlist.add(sc);
                }

                // Parsing stops at an SP token that is the last token, or that carries the end
                // marker while pc is 0, after the group has been saved.
                if (i == command.length - 1 || pc == 0 && temstr.contains("@")) {
                    return;
                }

                type = Integer.parseInt(temstr.substring(temstr.indexOf("P") + 1, temstr.length()));
                sc = new SpClassPoint();
                sc.setType(type);
                pl = TextHelper.a();
            }

            // While no "@@" has been seen, any token containing '@' saves the pending group and
            // ends parsing, so text after the first '@' is ignored.
            if (pc == 0 && temstr.contains("@")) {
                // 当前一层结束了
                if (null != pl && pl.size() > 0) {
                    sc.setPointList(pl);
                    splistlist.add(sc);
                }

                if (temstr.contains("@")) {
                    return;
                }

                type = Integer.parseInt(temstr.substring(temstr.indexOf("P") + 1, temstr.length()));
                sc = new SpClassPoint();
                sc.setType(type);
                pl = TextHelper.a();
            }


            // 'U' is tested before 'D', so each pen-up token saves the current group and opens a
            // new one of the same pen type, starting with the pen-up point. E.g. "PU100,200" and
            // "PU100 200" both set curx 100 and cury 200, and a token with neither separator moves
            // to 0,0.
            if (temstr.contains("U")) {

                if (null != pl && pl.size() > 0) {
                    sc.setPointList(pl);
                    splistlist.add(sc);
                }

                sc = new SpClassPoint();
                sc.setType(type);
                pl = TextHelper.a();

                isWPD = true;

                PltDataPoint pd = new PltDataPoint();
                pd.setPD('U');

                // 读取x y
                if (temstr.contains(",")) {
                    curx = Integer.parseInt(temstr.substring(temstr.indexOf("U") + 1, temstr.indexOf(",")));
                    cury = Integer.parseInt(temstr.substring(temstr.indexOf(",") + 1, temstr.length()));
                } else if (temstr.contains(" ")) {
                    curx = Integer.parseInt(temstr.substring(temstr.indexOf("U") + 1, temstr.indexOf(" ")));
                    cury = Integer.parseInt(temstr.substring(temstr.indexOf(" ") + 1, temstr.length()));
                } else {
                    curx = 0;
                    cury = 0;
                }

                pd.setX(curx);
                pd.setY(cury);
                pl.add(pd);

            } else if (temstr.contains("D")) {

                int x = 0;
                int y = 0;

                // 读取x y
                if (temstr.contains(",")) {
                    x = Integer.parseInt(temstr.substring(temstr.indexOf("D") + 1, temstr.indexOf(",")));
                    y = Integer.parseInt(temstr.substring(temstr.indexOf(",") + 1, temstr.length()));
                } else if (temstr.contains(" ")) {
                    x = Integer.parseInt(temstr.substring(temstr.indexOf("D") + 1, temstr.indexOf(" ")));
                    y = Integer.parseInt(temstr.substring(temstr.indexOf(" ") + 1, temstr.length()));
                }

                // The first pen-down after a pen-up adds a D point at the pen-up position unless
                // it is already there: after "PU100,200", "PD300,400" adds D(100,200) and then
                // D(300,400).
                if (isWPD == true) {
                    // 需要补点
                    if (x == curx && y == cury) {
                        PltDataPoint pd = new PltDataPoint();
                        pd.setPD('D');
                        pd.setX(x);
                        pd.setY(y);
                        pl.add(pd);
                    } else {
                        PltDataPoint pd = new PltDataPoint();
                        pd.setPD('D');
                        pd.setX(curx);
                        pd.setY(cury);
                        pl.add(pd);

                        pd = new PltDataPoint();
                        pd.setPD('D');
                        pd.setX(x);
                        pd.setY(y);
                        pl.add(pd);
                    }

                    curx = x;
                    cury = y;

                    isWPD = false;
                } else {
                    // Later pen-downs to the current position are dropped, so repeating
                    // "PD300,400" adds one point.
                    if (x != curx || y != cury) {
                        PltDataPoint pd = new PltDataPoint();
                        pd.setPD('D');
                        pd.setX(x);
                        pd.setY(y);
                        pl.add(pd);
                    }

                    curx = x;
                    cury = y;
                }
            }
        }

        // 最后一组点
        if (null != pl && pl.size() > 0) {
            sc.setPointList(pl);
            splistlist.add(sc);
        }
    }

    /**
     * 定位
     *
     * @param targetX
     * @param targetY
     */
    public void shiftPoints(int targetX, int targetY) {
        // Subtracts the target from every point; e.g. passing minX and minY from updateBounds
        // moves the bounding box corner to 0,0. The bounds fields keep their old values.
        if (null != this.splistlist && this.splistlist.size() > 0) {
            for (int i = 0; i < this.splistlist.size(); i++) {
                for (int k = 0; k < this.splistlist.get(i).getPointList().size(); k++) {
                    int x = this.splistlist.get(i).getPointList().get(k).getX();
                    int y = this.splistlist.get(i).getPointList().get(k).getY();

                    this.splistlist.get(i).getPointList().get(k).setX(x - targetX);
                    this.splistlist.get(i).getPointList().get(k).setY(y - targetY);
                }
            }
        }
    }

    /**
     * 更新图形的边界
     */
    public void updateBounds() {
        // 更新图形的size
        height = -1;
        // -1 marks the bounds as unset; with no points they stay -1, giving width and height 0.
        width = -1;
        maxY = -1;
        minY = -1;
        minX = -1;
        maxX = -1;

        if (null != this.splistlist && this.splistlist.size() > 0) {
            for (int i = 0; i < this.splistlist.size(); i++) {
                for (int k = 0; k < this.splistlist.get(i).getPointList().size(); k++) {

                    // The first point seeds all four bounds and later points widen them: points
                    // (10,20) and (50,5) give minX 10, maxX 50, minY 5 and maxY 20, so width 40
                    // and height 15.
                    if ((maxX == -1) && (minX == -1) && (minY == -1) && (maxY == -1)) {
                        minX = this.splistlist.get(i).getPointList().get(k).getX();
                        maxX = this.splistlist.get(i).getPointList().get(k).getX();

                        minY = this.splistlist.get(i).getPointList().get(k).getY();
                        maxY = this.splistlist.get(i).getPointList().get(k).getY();
                    } else {
                        maxX = Math.max(this.splistlist.get(i).getPointList().get(k).getX(), maxX);
                        maxY = Math.max(this.splistlist.get(i).getPointList().get(k).getY(), maxY);

                        minX = Math.min(this.splistlist.get(i).getPointList().get(k).getX(), minX);
                        minY = Math.min(this.splistlist.get(i).getPointList().get(k).getY(), minY);
                    }
                }
            }
        }
        height = maxY - minY;
        width = maxX - minX;
    }


    /**
     * 将所有点沿x轴向右平移
     */
    public void shiftXBy120() {
        // Only x changes; y and the bounds fields are left as they were.
        if (null != this.splistlist && this.splistlist.size() > 0) {
            for (int i = 0; i < this.splistlist.size(); i++) {
                for (int k = 0; k < this.splistlist.get(i).getPointList().size(); k++) {

                    int x = this.splistlist.get(i).getPointList().get(k).getX() + 120;

                    this.splistlist.get(i).getPointList().get(k).setX(x);
                }
            }
        }
    }

    /**
     * 根据压缩格式，调整点的xy到应该在的位置
     */
    public void fitToScreen(long pic_w, long pic_h, int type, int variant) {

        int rateX = 4120;
        int rateY = 0;

        switch (type) {
            case 0:
                rateX = 3600;
                rateY = 6800;
                break;
            case 1:
                if (variant == 2) {
                    rateY = 7600;
                } else {
                    rateY = 7200;
                }
                break;
            default:
                rateX = 0;
                rateY = 0;
                break;
        }


        if (null != this.splistlist && this.splistlist.size() > 0) {
            for (int i = 0; i < this.splistlist.size(); i++) {
                for (int k = 0; k < this.splistlist.get(i).getPointList().size(); k++) {

                    int x = this.splistlist.get(i).getPointList().get(k).getX();
                    int y = this.splistlist.get(i).getPointList().get(k).getY();

                    // A narrower picture is centred in rateX with a further -28 + 120: rateX 3600
                    // and pic_w 3000 add 300 - 28 + 120 = 392 to x. Otherwise x moves by a fixed
                    // 212. The long division truncates the half-gap.
                    if (pic_w < rateX) {
                        x = (int) ((rateX - pic_w) / 2 - 28 + 120 + x);
                    } else {
                        x += 200 + 12;
                    }

                    // Y is centred only when the picture is shorter than rateY: 6800 and 6000 add
                    // 400 - 24 = 376. For types other than 0 and 1 both rates are 0, so with
                    // non-negative sizes x gets +212 and y is unchanged.
                    if (pic_h < rateY) {
                        y = (int) ((rateY - pic_h) / 2 - 24 + y);
                    }

                    this.splistlist.get(i).getPointList().get(k).setX(x);

                    this.splistlist.get(i).getPointList().get(k).setY(y);
                }
            }
        }
    }


    /**
     * 对点进移项变换
     *
     * @param h 是否水平翻转
     * @param v 是否垂直翻转
     */
    public void flipPoints(int h, int v) {
        if (null != this.splistlist && this.splistlist.size() > 0) {
            for (int i = 0; i < this.splistlist.size(); i++) {
                for (int k = 0; k < this.splistlist.get(i).getPointList().size(); k++) {

                    int x = 0;
                    int y = 0;

                    // Mirrors against the stored span: with maxX - minX = 40, x 10 becomes 30.
                    // Bounds are not recomputed here; while they are still -1 the span is 0 and x
                    // becomes -x.
                    if (h == 1) {

                        x = (maxX - minX) - this.splistlist.get(i).getPointList().get(k).getX();

                        this.splistlist.get(i).getPointList().get(k).setX(x);
                    }
                    if (v == 1) {

                        y = (maxY - minY) - this.splistlist.get(i).getPointList().get(k).getY();

                        this.splistlist.get(i).getPointList().get(k).setY(y);
                    }

                }
            }
        }
    }

    /**
     * 对点进移项变换
     */
    public void swapXY() {
        // Exchanges x and y of every point; width, height and the min and max fields keep their
        // old values until updateBounds runs again.
        if (null != this.splistlist && this.splistlist.size() > 0) {
            for (int i = 0; i < this.splistlist.size(); i++) {
                for (int k = 0; k < this.splistlist.get(i).getPointList().size(); k++) {

                    int x = 0;
                    int y = 0;

                    int oldX = this.splistlist.get(i).getPointList().get(k).getX();

                    int oldY = this.splistlist.get(i).getPointList().get(k).getY();

                    x = oldY;

                    y = oldX;

                    this.splistlist.get(i).getPointList().get(k).setX(x);

                    this.splistlist.get(i).getPointList().get(k).setY(y);
                }
            }
        }
    }

    /**
     * 根据压缩格式，调整点的xy到应该在的位置
     */
    public void fitToSize(long pic_w, long pic_h, int rateX, int rateY) {

        if (null != this.splistlist && this.splistlist.size() > 0) {
            for (int i = 0; i < this.splistlist.size(); i++) {
                for (int k = 0; k < this.splistlist.get(i).getPointList().size(); k++) {

                    int x = this.splistlist.get(i).getPointList().get(k).getX();
                    int y = this.splistlist.get(i).getPointList().get(k).getY();

                    // Same placement rule as fitToScreen, but the caller supplies the target area
                    // instead of a type code.
                    if (pic_w < rateX) {
                        x = (int) ((rateX - pic_w) / 2 - 28 + 120 + x);
                    } else {
                        x += 212;
                    }

                    if (pic_h < rateY) {
                        y = (int) ((rateY - pic_h) / 2 - 24 + y);
                    }

                    this.splistlist.get(i).getPointList().get(k).setX(x);

                    this.splistlist.get(i).getPointList().get(k).setY(y);
                }
            }
        }
    }

    /**
     * 转换成可以打印的指令
     *
     * @param fix
     * @param pp
     */
    public String toCommandString(boolean fix, boolean pp) {

        // Each point is written with y before x, so a U point at x 100, y 200 becomes "U200,100;".
        StringBuilder commandString = TextHelper.b("IN;");

        if (null != this.splistlist && this.splistlist.size() > 0) {
            for (int i = 0; i < this.splistlist.size(); i++) {
                for (int k = 0; k < this.splistlist.get(i).getPointList().size(); k++) {
                    int px = this.splistlist.get(i).getPointList().get(k).getX();
                    int py = this.splistlist.get(i).getPointList().get(k).getY();

                    if (this.splistlist.get(i).getPointList().get(k).getPD() == 'U') {
                        commandString.append("U").append(py).append(",").append(px).append(";");
                    } else {
                        commandString.append("D").append(py).append(",").append(px).append(";");
                    }
                }
            }
        }

        // The closing pen-up uses width and height from the last updateBounds: fix puts width
        // first, otherwise height comes first.
        if (fix) {
            commandString.append("U");
            commandString.append(this.width);
            commandString.append(",");
            commandString.append(this.height);
            commandString.append(";");
        } else {
            commandString.append("U");
            commandString.append(this.height);
            commandString.append(",");
            commandString.append(this.width);
            commandString.append(";");
        }

        return commandString.toString();
    }

}
