package jp.co.fenrovex.android.genie.pdf;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

import jp.co.fenrovex.android.genie.MediaInchBox;
import jp.co.fenrovex.android.genie.pdf.PDFException.ErrorCode;
import lombok.SneakyThrows;

/**
 * PDF資料のファイル名及び印刷に必要なサイズ情報を保持する。
 *
 */
public class PDFDocument
{
	public static final int IDX_ENCRYPTION_UNDEFINED = -1;
	public static final int IDX_ENCRYPTION_HQ_OK = 0;
	public static final int IDX_ENCRYPTION_LQ_LIMIT = 1;
	public static final int IDX_ENCRYPTION_NOT_ALLOWED = 2;

	static {
		System.loadLibrary("genie");
	}

	/**
	 * PrintableFlagのMapを保持するクラス
	 *
	 */
	public static class PrintableFlagUtil
	{
		/**
		 * Values must stay distinct; enumOf returns the first constant whose mapped index equals
		 * the input, so a duplicate would make the later constant unreachable.
		 */
		public static EnumMap<PrintableFlag, Integer> PrintableFlagMap = new EnumMap<PrintableFlag, Integer>(PrintableFlag.class);
		static {
			PrintableFlagMap.put(PrintableFlag.ENCRYPTION_HQ_OK, IDX_ENCRYPTION_HQ_OK);
			PrintableFlagMap.put(PrintableFlag.ENCRYPTION_LQ_LIMIT, IDX_ENCRYPTION_LQ_LIMIT);
			PrintableFlagMap.put(PrintableFlag.ENCRYPTION_NOT_ALLOWED, IDX_ENCRYPTION_NOT_ALLOWED);
		}

		/**
		 * Printable Flagの値をenumに変換して返す。
		 *
		 * @param value Printable Flagの値
		 * @return PrintableFlagのenum
		 * @throws IllegalArgumentException 
		 */
		public static PrintableFlag enumOf(Integer value)
		{
			for (PrintableFlag tmp : PrintableFlag.values()) {
				// Every enum constant must have an entry here, or get() returns null and this
				// equals call throws NullPointerException before the input is matched.
				if (PrintableFlagMap.get(tmp).equals(value)) {
					return tmp;
				}
			}
			throw new IllegalArgumentException("Input Value not found in PrintableFlag.");
		}

		/**
		 * Printable FlagのMapに値が存在するか否かを判定する。
		 *
		 * @param value Printable Flagの値
		 * @return 存在の真偽
		 */
		public static boolean containsValue(Integer value)
		{
			return PrintableFlagMap.containsValue(value);
		}
	}

	/** Print flag for PDF having user/owner password.
	 */
	public enum PrintableFlag {
		/** 高品質モードの印刷を許可する。低品質モードでも印刷可 */
		ENCRYPTION_HQ_OK,
		/** 低品質モードの印刷のみ許可する。 */
		ENCRYPTION_LQ_LIMIT,
		/** 印刷を禁止する。 */
		ENCRYPTION_NOT_ALLOWED
	};

	/** printable flag. */
	public PrintableFlag printableFlag_;


	/** open needs user password. */
	public boolean needUserPassword_;
	/** num of pages */
	public int numPages_;

	/** PDF file */
	public File file_;
	/** PDF usePassoword */
	public String password_;

	public boolean aes256_;

	public List mediaInchBoxArray_ = null;

	public PDFDocument() {
	}

	/**
	 * AES-256フラグを返す。
	 * @return AES-256フラグ
	 */
	private boolean isAes256()
	{
		return aes256_;
	}

	private void setAes256(boolean aes256)
	{
		this.aes256_ = aes256;
	}

	/**
	 * ネイティブ側から全ページの印刷面サイズを受け取る。
	 * @param mediaInchBoxArray 全ページの印刷面サイズ
	 */
	private void setMediaInchBoxArrayNative(MediaInchBox[] mediaInchBoxArray)
	{
		// Replaces any earlier list, so a second native call overwrites rather than appends; index
		// i of the list is page i+1.
		mediaInchBoxArray_ = new ArrayList<MediaInchBox>(mediaInchBoxArray.length);
		for(int i=0;i<mediaInchBoxArray.length;i++) {
			mediaInchBoxArray_.add(i, mediaInchBoxArray[i]);
		}
	}

	/**
	 * ユーザーパスワードが必要な場合、trueをセットする。
	 * @param needUserPassword
	 */
	private void setNeedUserPassword(boolean needUserPassword)
	{
		needUserPassword_ = needUserPassword;
	}

	/**
	 * 
	 * @param numPages number of pages of pdf document
	 */
	private void setNumPages(int numPages)
	{
		this.numPages_ = numPages;
	}

	/**
	 * ネイティブ側からPDF情報を受け取る。
	 */
	private void setPdfInfoByNative(int numPages, int printableFlag, boolean aes256, boolean needUserPassword)
	{
		this.setNumPages(numPages);
		this.setPrintableFlag(printableFlag);
		this.setAes256(aes256);
		this.setNeedUserPassword(needUserPassword);
	}

	/**
	 * 
	 * @param printableFlag print flag for PDF having user/owner password
	 * @throws IllegalArgumentException 
	 */
	private void setPrintableFlag(int printableFlag)
	{
		// Checked before conversion so any index outside 0..2, including IDX_ENCRYPTION_UNDEFINED
		// (-1), is rejected with a clear message instead of reaching enumOf.
		if (PrintableFlagUtil.containsValue(printableFlag)) {
			this.printableFlag_ = PrintableFlagUtil.enumOf(printableFlag);
		} else {
			throw new IllegalArgumentException("Invalid printableFlag");
		}
	}

	/**
	 * 　PDFFileオブジェクトを返却する
	 *
	 * @return PDFFileオブジェクト
	 */
	public File getFile() {
		return this.file_;
	}

	/**
	 * 印刷面サイズを返す
	 * @param pageNum ページ番号
	 * @return ページ番号に該当する印刷面幅高さ
	 * @throws PDFException ページ番号が不正の場合は、CNPL_ERROR_INVALID_ARGUMENTをthrow
	 */
	public MediaInchBox getMediaInchBox(int pageNum) throws PDFException
	{
		// Pages are 1-based: valid range is 1..numPages_. With numPages_ still 0, every page
		// number is rejected.
		if ((pageNum <= 0) || (this.numPages_ < pageNum)) {
			throw new PDFException(ErrorCode.CNPL_ERROR_INVALID_ARGUMENT, "Invalid page num.");
		}

		// Lazy: the native computation runs only while mediaInchBoxArray_ is null, which it leaves
		// null when it fails, so a failed call is retried next time.
		calcMediaInchBox();
		// Converts the 1-based page number to the 0-based list index, e.g. page 3 reads element 2.
		return (MediaInchBox)mediaInchBoxArray_.get(pageNum - 1);
	}

	/**
	 * 未算出の場合、ネイティブ側で全ページの印刷面サイズを算出する。
	 */
	@SneakyThrows
	private void calcMediaInchBox()
	{
		if (mediaInchBoxArray_ == null) {
			// Uses file_ and password_, so both must already be set; with the file-only
			// constructor password_ is null.
			if(!jniCalcAllPageSize(file_.getAbsolutePath(), password_)) {
				throw new PDFException(ErrorCode.CNPL_ERROR_GENERAL, "Can't get page info");
			}
		}
	}


	/**
	 * 印刷面幅高さ配列を返す
	 * @return 印刷面幅高さ配列
	 */
	public List getMediaInchBoxAllPages()
	{
		// May throw PDFException despite no throws clause, because @SneakyThrows rethrows it
		// unchecked.
		calcMediaInchBox();
		return mediaInchBoxArray_;
	}

	public int getNumPages() {
		return numPages_;
	}

	/**
	 * PDFのパスワードを返却する
	 *
	 * @return パスワード
	 */
	public String getPassword() {
		return this.password_;
	}

	/**
	 * 印刷可否を返す
	 *
	 * @return 印刷禁止の場合、ENCRYPTION_NOT_ALLOWEDを返す。
	 */
	public PrintableFlag getPrintableFlag() {
		return this.printableFlag_;
	}

	/**
	 * PDF印刷に必要なパスワード情報を返す
	 * 
	 * @return VIEWパスワードが必要な場合、trueを返す。
	 */
	public boolean isNeedUserPassword() {
		return this.needUserPassword_;
	}

	/**
	 * 印刷禁止か否かを返す
	 * 
	 * @return 印刷禁止の場合、trueを返す。
	 */
	public boolean isPrintNotAllowed() {
		return (this.printableFlag_ == PrintableFlag.ENCRYPTION_NOT_ALLOWED);
	}

	/**
	 * パスワードなし
	 *
	 * @param file File with no user/owner password.
	 * @throws PDFException file is invalid or the file has password security.
	 */
	@SneakyThrows
	public PDFDocument(File file) {
		// Rejects null, directories, empty files and unreadable files before any native call
		// receives the path.
		if ((file == null) || (file.isFile() == false) || (file.length() <= 0) || (file.canRead() == false)) {
			throw new PDFException(ErrorCode.CNPL_ERROR_INVALID_ARGUMENT, "Invalid file.");
		}

		this.numPages_ = 0;
		// Check no-password-security pdf. If it has security and can't
		// check printableFlag, throw PDFException.
		if(jniHasPasswordSecurity(file.getAbsolutePath())) {
			// check if printable but need user password
			if( isPrintNotAllowed() ) {
				throw new PDFException(ErrorCode.CNPL_ERROR_PRINT_NOT_ALLOWED, "Print not allowed without owner password.");
			} else {
				throw new PDFException(ErrorCode.CNPL_ERROR_OPEN_PASSWORD_NEEDED, "need user password for open.");
			}
		}
		// file_ is assigned only after all checks pass, so a thrown constructor never leaves a
		// half-filled file reference.
		this.file_ = file;
		this.password_ = null;
	}

	/**
	 * パスワード付きPDFファイルのコンストラクタ
	 * @param file PDFファイル
	 * @param password パスワード
	 * @throws PDFException ファイルまたはパスワードが不正な場合。
	 * PDFException.getErrorCode()でエラーのコードを取得できる。
	 */
	@SneakyThrows
	public PDFDocument(File file, String password) {
		// check if a file is valid
		if ((file == null) || (file.isFile() == false) || (file.length() <= 0) || (file.canRead() == false)) {
			throw new PDFException(ErrorCode.CNPL_ERROR_INVALID_ARGUMENT, "Invalid file.");
		}

		// An empty string passes this check; only null is refused.
		if (password == null) {
			throw new PDFException(ErrorCode.CNPL_ERROR_INVALID_ARGUMENT, "Invalid password.");
		}
		
		this.numPages_ = 0;
		// Check password pdf. If password is wrong, throw PDFException. 
		if(!jniIsCorrectPassword(file.getAbsolutePath(),password)) {
			throw new PDFException(ErrorCode.CNPL_ERROR_PASSWORD_WRONG, "Wrong password.");
		}

		this.file_ = file;
		this.password_ = password;

	}
	
	/**
	 * PDFファイルの全ページの印刷面サイズを算出する。
	 * @param filePath
	 * @param password
	 * @return 成功した場合、true
	 */
	private native boolean jniCalcAllPageSize(String filePath, String password);

	/**
	 * PDFファイルのパスワード有無を判定する。
	 * @param filePath
	 * @return パスワードがある場合、true
	 */
	private native boolean jniHasPasswordSecurity(String filePath);

	/**
	 * PDFファイルのパスワードが正しいか判定する。
	 * @param filePath
	 * @param password
	 * @return パスワードが正しい場合、true
	 */
	private native boolean jniIsCorrectPassword(String filePath, String password);
	
}
