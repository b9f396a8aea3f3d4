/*
 * Holds a drawing as a list of strokes and changes it in place. Strokes come either from parallel
 * point and 'U'/'D' flag lists (buildFromPoints) or from a PLT command string with PU, PD and SP
 * tokens (parsePathString); both clear the list first and record each stroke as a pen-up point
 * followed by pen-down points. computeBounds fills the min, max, width and height fields, and
 * flipPoints and rotatePoints read them as the drawing's extent, so it must run before them. The
 * flips assume the data has been shifted by offsetPoints to start at zero. No transform refreshes
 * the bounds, so recompute after any of them.
 */
package app.plot;

import android.graphics.PointF;

import com.ixderex.data.PltDataPoint;
import com.ixderex.data.SpClassPoint;

import app.util.TextHelper;

import java.util.ArrayList;
import java.util.List;

public class PlotData {
	/**
	 * One entry per stroke; each holds a pen type and its point list.
	 */
	public List<SpClassPoint> points = new ArrayList<>();
	/**
	 * -1 means "not computed yet"; computeBounds fills these and the flip and rotate methods read
	 * them.
	 */
	public int maxX = -1;
	public int maxY = -1;
	public int height = -1;
	public int width = -1;
	public int minY = -1;
	public int minX = -1;

	/**
	 * Flags and points are paired by index, so listPoint needs at least PDFlag.size() entries, and
	 * the first flag must be 'U' so that a 'D' has a list to add to. Example: flags U,D,D,U,D with
	 * points (0,0),(5,5),(5,5),(9,9),(9,9) give two strokes, U(0,0),D(0,0),D(5,5) and
	 * U(9,9),D(9,9).
	 */
	public void buildFromPoints(ArrayList<PointF> listPoint, ArrayList<Character> PDFlag) {
		points.clear();
		SpClassPoint listPen = null;
		List<PltDataPoint> listData = null;
		Boolean AddFirstPoint = false;
		int tmPX = 0, tmpY = 0;
		for (int i = 0; i < PDFlag.size(); i++) {
			int curX, curY;
			if (PDFlag.get(i) == 'U') {
				listPen = new SpClassPoint();
				listPen.setType(1);// 此方法来的数据Type都是1
				listPen.setSelect(true);
				listData = TextHelper.createPointList();
				AddFirstPoint = true;
				PltDataPoint pltDataPoint = new PltDataPoint();
				pltDataPoint.setPD('U');
				tmPX = (int) listPoint.get(i).x;
				tmpY = (int) listPoint.get(i).y;
				pltDataPoint.setX(tmPX);
				pltDataPoint.setY(tmpY);
				listData.add(pltDataPoint);
			} else if (PDFlag.get(i) == 'D') {
				// When the next flag lifts the pen, the stroke is stored now, before this point is
				// handled.
				if (i < PDFlag.size() - 1) {
					if (PDFlag.get(i + 1) == 'U') {
						if (listData != null && listData.size() > 0) {
							listPen.setPointList(listData);
							points.add(listPen);
						}
					}

				}
				curX = (int) listPoint.get(i).x;
				curY = (int) listPoint.get(i).y;
				// The first pen-down after a move draws from the move point: that point is added
				// as 'D' unless it equals the current one, so the first segment is kept.
				if (true == AddFirstPoint) {
					if (curX == tmPX && curY == tmpY) {
						PltDataPoint pltDataPoint3 = new PltDataPoint();
						pltDataPoint3.setPD('D');
						pltDataPoint3.setX(curX);
						pltDataPoint3.setY(curY);
						listData.add(pltDataPoint3);
					} else {
						PltDataPoint pltDataPoint2 = new PltDataPoint();
						pltDataPoint2.setPD('D');
						pltDataPoint2.setX(tmPX);
						pltDataPoint2.setY(tmpY);
						listData.add(pltDataPoint2);
						PltDataPoint pltDataPoint3 = new PltDataPoint();
						pltDataPoint3.setPD('D');
						pltDataPoint3.setX(curX);
						pltDataPoint3.setY(curY);
						listData.add(pltDataPoint3);
					}
					AddFirstPoint = false;
				} else {
					// Later pen-down points equal to the previous one are skipped, so repeated
					// coordinates collapse to one.
					if (curX != tmPX || curY != tmpY) {
						PltDataPoint pltDataPoint = new PltDataPoint();
						pltDataPoint.setPD('D');
						pltDataPoint.setX(curX);
						pltDataPoint.setY(curY);
						listData.add(pltDataPoint);
					}
				}
				tmPX = curX;
				tmpY = curY;
			}
			// The last index flushes the open stroke whatever its flag; here any non-empty stroke
			// is kept, unlike parsePathString, which needs more than three points.
			if (i == PDFlag.size() - 1 && listData != null && listData.size() > 0) {
				listPen.setPointList(listData);
				points.add(listPen);
			}
		}

	}

	/**
	 * The first point seeds all four bounds while they still hold -1, and later points widen them.
	 * Example: points (2,3) and (10,1) give minX 2, maxX 10, minY 1, maxY 3, width 8, height 2.
	 * With no points the bounds stay -1 and width and height are 0.
	 */
	public void computeBounds() {
		height = -1;
		width = -1;
		maxY = -1;
		minY = -1;
		minX = -1;
		maxX = -1;

		if (points != null && points.size() > 0) {
			for (int i = 0; i < points.size(); i++) {
				for (int j = 0; j < points.get(i).getPointList().size(); j++) {
					if (maxX == -1 && minX == -1 && minY == -1 && maxY == -1) {
						maxX = minX = points.get(i).getPointList().get(j).getX();
						minY = maxY = points.get(i).getPointList().get(j).getY();
						continue;
					}
					maxX = Math.max(points.get(i).getPointList().get(j).getX(), maxX);
					maxY = Math.max(points.get(i).getPointList().get(j).getY(), maxY);

					minX = Math.min(points.get(i).getPointList().get(j).getX(), minX);
					minY = Math.min(points.get(i).getPointList().get(j).getY(), minY);
				}

			}
		}

		height = maxY - minY;
		width = maxX - minX;

	}

	/**
	 * 所有点按给定偏移量平移（减去 minX、minY）
	 */
	public void offsetPoints(int minX, int minY) {
		// Passing the minX and minY from computeBounds moves the drawing to start at (0,0); the
		// bound fields keep their old values, though width and height still fit the shifted data.
		if (points == null || points.size() <= 0) return;
		for (int i = 0; i < points.size(); i++) {
			for (int j = 0; j < points.get(i).getPointList().size(); j++) {
				int x, y;
				x = points.get(i).getPointList().get(j).getX();
				y = points.get(i).getPointList().get(j).getY();
				points.get(i).getPointList().get(j).setX(x - minX);
				points.get(i).getPointList().get(j).setY(y - minY);
			}
		}

	}

	/**
	 * parse PLT data
	 * 
	 */
	public void parsePathString(String pathString) {
		points.clear();
		SpClassPoint listPen = null;
		ArrayList<PltDataPoint> listData = null;
		String[] paths;
		// The separator is chosen from the whole string: ';' for the ':H A L0 ECN' header form, a
		// space when it holds 'IN IN ', and ';' otherwise.
		if (pathString.contains(";:H A L0 ECN")) {
			paths = pathString.split(";");
		} else if (pathString.contains("IN IN ")) {
			paths = pathString.split(" ");
		} else {
			paths = pathString.split(";");
		}
		Boolean AddFirstPoint = false;
		int tmPX = 0, tmpY = 0;
		int type = 0;
		for (int i = 0; i < paths.length; i++) {
			String pn = paths[i];
			if (pn.isEmpty()) {
				continue;
			}
			// A token with '@' ends parsing at once: the open stroke is kept if it has more than
			// three points, and all later tokens are ignored.
			if (pn.contains("@")) {

				if (listData != null && listData.size() > 3) {
					listPen.setPointList(listData);
					points.add(listPen);
				}
				return;
			}

			// 笔编号sp0
			if (pn.contains("SP0")) {
				if (listData != null && listData.size() > 3) {
					listPen.setPointList(listData);
					points.add(listPen);
				}
				// The pen number is the text after the first 'P', so 'SP0' gives 0; text that is
				// not a whole number throws NumberFormatException out of this method.
				String penTypeStr = pn.substring(pn.indexOf("P") + 1, pn.length());
				type = Integer.parseInt(penTypeStr);
				listPen = new SpClassPoint();
				listPen.setType(type);
				listData = TextHelper.createPointList();
			}

			// 笔编号SP+数字
			if (pn.contains("SP") && i < paths.length - 1 && (paths[i + 1].contains("PU") || (paths[i + 1].contains("U")))) {
				// A pen select followed by a pen-up token closes the open stroke and starts an
				// empty one of the new type.
				if (listData != null && listData.size() > 3) {
					listPen.setPointList(listData);
					points.add(listPen);
				}
				String penTypeStr = pn.substring(pn.indexOf("P") + 1, pn.length());
				type = Integer.parseInt(penTypeStr);
				listPen = new SpClassPoint();
				listPen.setType(type);
				listData = TextHelper.createPointList();
			}

			// PU
			if (pn.contains("PU") || pn.contains("U")) {
				// Any token holding a 'U' counts as pen-up, which is why this test comes before
				// the 'D' branch; the header prefix is removed so the coordinates can be read.
				if (pn.contains(":H A L0 ECN U ")) {
					pn = pn.replace(":H A L0 ECN U ", "");
				}
				// Of several pen-up tokens in a row only the last is used, since the pen ends at
				// that position.
				if (i < paths.length - 1 && (paths[i + 1].contains("PU") || (paths[i + 1].contains("U")))) {
					continue;
				}
				// A pen-up without coordinates is ignored; one with coordinates closes the open
				// stroke and starts a new one with the current pen type.
				if (pn.contains(",") || pn.contains(" ")) {
					if (listData != null && listData.size() > 3) {
						listPen.setPointList(listData);
						points.add(listPen);
					}
					listPen = new SpClassPoint();
					listPen.setType(type);
					listData = TextHelper.createPointList();
					AddFirstPoint = true;
					PltDataPoint pltDataPoint = new PltDataPoint();
					pltDataPoint.setPD('U');
					if (pn.contains(",")) {
						// Example: 'PU100,200' gives x 100 from the text between 'U' and ',' and y
						// 200 from the rest.
						tmPX = Integer.parseInt(pn.substring(pn.indexOf("U") + 1, pn.indexOf(",")));
						tmpY = Integer.parseInt(pn.substring(pn.indexOf(",") + 1, pn.length()));
					} else if (pn.contains(" ")) {
						tmPX = Integer.parseInt(pn.substring(pn.indexOf("U") + 1, pn.indexOf(" ")));
						tmpY = Integer.parseInt(pn.substring(pn.indexOf(" ") + 1, pn.length()));
					} else {
						tmPX = 0;
						tmpY = 0;
					}
					pltDataPoint.setX(tmPX);
					pltDataPoint.setY(tmpY);
					listData.add(pltDataPoint);
				}
			} else if (pn.contains("PD") || pn.contains("D")) {
				// PD
				int curX, curY;
				// A bare pen-down token is skipped; coordinates are read from the text after the
				// first 'D', in the same way as for pen-up.
				if (!pn.contains(",") && !pn.contains(" ")) {
					continue;
				}
				if (pn.contains(",")) {
					curX = Integer.parseInt(pn.substring(pn.indexOf("D") + 1, pn.indexOf(",")));
					curY = Integer.parseInt(pn.substring(pn.indexOf(",") + 1, pn.length()));
				} else if (pn.contains(" ")) {
					curX = Integer.parseInt(pn.substring(pn.indexOf("D") + 1, pn.indexOf(" ")));
					curY = Integer.parseInt(pn.substring(pn.indexOf(" ") + 1, pn.length()));
				} else {
					curX = 0;
					curY = 0;
				}
				// Same first-segment and duplicate rules as in buildFromPoints.
				if (true == AddFirstPoint) {
					if (curX == tmPX && curY == tmpY) {
						PltDataPoint pltDataPoint3 = new PltDataPoint();
						pltDataPoint3.setPD('D');
						pltDataPoint3.setX(curX);
						pltDataPoint3.setY(curY);
						listData.add(pltDataPoint3);
					} else {
						PltDataPoint pltDataPoint2 = new PltDataPoint();
						pltDataPoint2.setPD('D');
						pltDataPoint2.setX(tmPX);
						pltDataPoint2.setY(tmpY);
						listData.add(pltDataPoint2);
						PltDataPoint pltDataPoint3 = new PltDataPoint();
						pltDataPoint3.setPD('D');
						pltDataPoint3.setX(curX);
						pltDataPoint3.setY(curY);
						listData.add(pltDataPoint3);
					}
					AddFirstPoint = false;
				} else {
					if (curX != tmPX || curY != tmpY) {
						PltDataPoint pltDataPoint = new PltDataPoint();
						pltDataPoint.setPD('D');
						pltDataPoint.setX(curX);
						pltDataPoint.setY(curY);
						listData.add(pltDataPoint);
					}
				}
				tmPX = curX;
				tmpY = curY;
			}

		}
		// End of input flushes the open stroke under the more-than-three-points rule, so a
		// one-segment stroke such as U(0,0),D(0,0),D(5,5) is dropped.
		if (listData != null && listData.size() > 3) {
			listPen.setPointList(listData);
			points.add(listPen);
		}
	}

	/**
	 * 按比例放大缩小坐标数据，结果中X、Y互换
	 */
	public void scalePoints(float ratio, boolean isHorizontal) {
		// Coordinates are multiplied by ratio when isHorizontal is true and divided otherwise,
		// then truncated toward zero. Example: ratio 2 turns (3,5) into (10,6) when horizontal and
		// (2,1) otherwise.
		if (points == null || points.size() <= 0) return;
		for (int i = 0; i < points.size(); i++) {
			for (int j = 0; j < points.get(i).getPointList().size(); j++) {
				int tempX = 0, tempY = 0;
				if (isHorizontal) {
					tempX = (int)(points.get(i).getPointList().get(j).getX() * ratio);
					tempY = (int)(points.get(i).getPointList().get(j).getY() * ratio);
				} else {
					tempX = (int)(points.get(i).getPointList().get(j).getX() / ratio);
					tempY = (int)(points.get(i).getPointList().get(j).getY() / ratio);
				}
				points.get(i).getPointList().get(j).setX(tempY);
				points.get(i).getPointList().get(j).setY(tempX);
			}
		}
	}

	/**
	 * 按照水平或者垂直方向镜像数据点
	 */
	public void flipPoints(int reverseX, int reverseY) {
		// A flag of 1 mirrors that axis as extent minus value, which stays in range only for data
		// offset to start at 0; any other value leaves the axis unchanged. Example: with width 8,
		// x 2 becomes 6.
		if (points == null || points.size() <= 0) return;
		for (int i = 0; i < points.size(); i++) {
			for (int j = 0; j < points.get(i).getPointList().size(); j++) {
				if (reverseX == 1) {

					int tempX = maxX - minX - points.get(i).getPointList().get(j).getX();
					points.get(i).getPointList().get(j).setX(tempX);
				}
				if (reverseY == 1) {
					int tempY = maxY - minY - points.get(i).getPointList().get(j).getY();
					points.get(i).getPointList().get(j).setY(tempY);
				}
			}
		}

	}

	/**
	 * 所有点的X在包围盒内翻转后与Y互换
	 */
	public void rotatePoints() {
		if (points == null || points.size() <= 0) return;
		for (int i = 0; i < points.size(); i++) {
			for (int j = 0; j < points.get(i).getPointList().size(); j++) {
				// Like flipPoints, this relies on origin-aligned data. Flipping one axis and then
				// swapping them gives a quarter turn (flipping both would mirror the drawing). The
				// bounds fields are not updated, so run computeBounds again afterwards.
				int tempX = maxX - minX - points.get(i).getPointList().get(j).getX();
				// Example: with width 8, the point (2,5) becomes (5,6), because x flips to 6 and
				// the two values then trade places.
				int tempY = points.get(i).getPointList().get(j).getY();
				points.get(i).getPointList().get(j).setX(tempY);
				points.get(i).getPointList().get(j).setY(tempX);
			}
		}
	}
}
