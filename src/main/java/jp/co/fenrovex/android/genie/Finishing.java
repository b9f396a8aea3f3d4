/*
 * Holds an output rotation setting together with a reverse flag.
 */
package jp.co.fenrovex.android.genie;

public class Finishing {

	public GenieDefine.OutputRotation180 outputRotation180_;
	public boolean reverse_;

	public GenieDefine.OutputRotation180 getOutputRotation180()
	{
		return this.outputRotation180_;
	}

	public boolean isReverse() {
		return this.reverse_;
	}

	/**
	 * Leaves the rotation null and reverse false.
	 */
	public Finishing()
	{
		this.outputRotation180_ = null;
	}

	public Finishing(GenieDefine.OutputRotation180 outputRotation180, boolean reverse) {
		// This constructor refuses a null rotation, so only the no-argument form yields null.
		if (null == outputRotation180) {
			throw new IllegalArgumentException("Invalid output rotation 180");
		}

		this.outputRotation180_ = outputRotation180;
		this.reverse_ = reverse;
	}
}
