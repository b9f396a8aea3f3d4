/*
 * Defines the checked exception for PDF failures, which can carry an ErrorCode saying what went
 * wrong, such as a wrong password or an invalid argument. Only the constructor that takes an
 * ErrorCode sets that code, so callers that branch on getErrorCode must expect null from
 * exceptions built any other way.
 */
package jp.co.fenrovex.android.genie.pdf;

public class PDFException extends Exception 
{

	/** serialVersionUID */
	public static final long serialVersionUID = 1L;

	/** Error codes */
	public enum ErrorCode {
		/** 正常終了 */
		CNPL_SUCCESS,
		/** PDFが暗号化されている */
		CNPL_ERROR_ENCRYPTED_FILE,
		/** ファイルが見つからない */
		CNPL_ERROR_NO_FILE_OR_DIRECTORY,
		/** ファイルのオープンに失敗した */
		CNPL_ERROR_OPENING_FILE,
		/** PDFにページが存在しない */
		CNPL_ERROR_NO_PAGE_PDF,
		/** 印刷禁止 */
		CNPL_ERROR_PRINT_NOT_ALLOWED,
		/** 開くためにユーザーパスワードが必要 */
		CNPL_ERROR_OPEN_PASSWORD_NEEDED,
		/** パスワードが間違っている */
		CNPL_ERROR_PASSWORD_WRONG,
		/** サポートされていないセキュリティハンドラのpdfのため開けない */
		CNPL_ERROR_UNSUPPORTED_SECURITY_HANDLER,
		/** サポートされていないセキュリティハンドラのpdf（AES_256） */
		CNPL_ERROR_UNSUPPORTED_SECURITY_HANDLER_AES256,
		/** PDFの暗号化処理に失敗した */
		CNPL_ERROR_PDF_ENCRYPTION_FAILED,
		/** 不正なPDFファイル */
		CNPL_ERROR_ILLEGAL_PDFFILE,
		/** すでにドキュメントが開かれている */
		CNPL_ERROR_DOC_ALREADY_OPENED,
		/** ドキュメントが開かれていない */
		CNPL_ERROR_DOC_NOT_OPENED,
		/** 引数が不正 */
		CNPL_ERROR_INVALID_ARGUMENT,
		/** 一般エラー */
		CNPL_ERROR_GENERAL
	};

	/**
	 * Null unless the ErrorCode constructor ran; being public, it can also be reassigned after
	 * construction.
	 */
	public ErrorCode errorCode_;

	public PDFException() {
		super();
	}

	 /**
	 * PDFExceptionのコンストラクタ
	 * @param errorCode errorCode
	 */
	public PDFException(ErrorCode errorCode, String message) {
		super(message);
		this.errorCode_ = errorCode;
	}

	/**
	 * 
	 * @return errorCode
	 */
	public ErrorCode getErrorCode()
	{
		return errorCode_;
	}

	/**
	 * Keeps the cause for the stack trace but records no error code.
	 */
	public PDFException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public PDFException(String detailMessage) {
		super(detailMessage);
	}

	public PDFException(Throwable throwable) {
		super(throwable);
	}
}
