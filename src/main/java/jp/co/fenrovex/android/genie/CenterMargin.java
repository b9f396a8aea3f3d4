/*
 * Holds a pair of non-negative center margins and can zero one of them for layout type 2,
 * depending on the output orientation.
 */
package jp.co.fenrovex.android.genie;

public class CenterMargin {
	public static final double DOUBLE_MAX = 1.7976931348623157E308D;

	public double x_;

	public double y_;

	public CenterMargin(double x, double y)
	{
		// The negated comparisons also reject NaN, and infinity fails the upper bound, so only
		// finite values from 0 upward pass.
		if (!(0.0D <= x) || !(x <= DOUBLE_MAX)) {
			throw new IllegalArgumentException("Invalid x");
		}

		if (!(0.0D <= y) || !(y <= DOUBLE_MAX)) {
			throw new IllegalArgumentException("Invalid y");
		}

		this.x_ = x;
		this.y_ = y;
	}

	public void ResetCenterMargin(int layoutType, GenieDefine.OutputOrientation outputOrientation)
	{
		// Any other layout type or orientation leaves both values unchanged.
		if (2 == layoutType) {
			if (GenieDefine.OutputOrientation.ORIENTATION_PORTRAIT == outputOrientation)
			{

				this.x_ = 0.0D;
			}
			else if (GenieDefine.OutputOrientation.ORIENTATION_LANDSCAPE == outputOrientation)
			{

				this.y_ = 0.0D;
			}
		}
	}

	public double getCenterMarginX() {
		return this.x_;
	}

	public double getCenterMarginY() {
		return this.y_;
	}
}
