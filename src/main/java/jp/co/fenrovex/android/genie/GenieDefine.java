package jp.co.fenrovex.android.genie;

import java.util.EnumMap;

public final class GenieDefine{

//	Notify
	public static final int GENIE_SUCCESS							= 0;		/**< Success */

	/**
	 * High-nibble severity markers; the low bits presumably carry a detail code.
	 */
	public static final int GENIE_NOTIFY_FATAL						= 0xF0000000;				/**< Fatal.  */
	public static final int GENIE_NOTIFY_ERROR						= 0xE0000000;				/**< Error. */
	public static final int GENIE_NOTIFY_WARNING					= 0xD0000000;				/**< Warning. */

	public static final int GENIE_NOTIFY_DOCUMENT_START				= 0x10;						/**< Start to process of document. */
	public static final int GENIE_NOTIFY_PAGE_START					= 0x20;						/**< Start to process of page. */
	public static final int GENIE_NOTIFY_PAGE_FINISH				= 0x30;						/**< Finish to process of page. */
	public static final int GENIE_NOTIFY_SEND_STRIPE_IMAGE			= 0x28;						/**< Sending stripe image. */
	public static final int GENIE_NOTIFY_DOCUMENT_FINISH			= 0x40;						/**< Finish to process of document. */
	/**
	 * Progress notification carries no doc comment about its payload.
	 */
	public static final int GENIE_NOTIFY_UPDATE_PROGRESS			= 0x50;


//	Error.
	public static final int GENIE_ERROR_INPUTFILE_NOT_FOUND			= 0x01000000;				/**< Can't find input file. */
	public static final int GENIE_ERROR_OUTPUTDIR_NOT_FOUND			= 0x02000000;				/**< Can't find output dir. */
	public static final int GENIE_ERROR_SECURITY_EXCEPTION			= 0x0B000000;				/**< App has no permission to read input file or to write output file. */
	public static final int GENIE_ERROR_CREATING_OUTPUTFILE_FAIL	= 0x03000000;				/**< Can not create output file. */
	public static final int GENIE_ERROR_NO_MEMORY					= 0x05000000;				/**< No memory. */
	public static final int GENIE_ERROR_WRITE_OUTPUTFILE_FAIL		= 0x04000000;				/**< Can not write output file. */
	public static final int GENIE_ERROR_IO_EXCEPTION				= 0x0A000000;				/**< IO Exception Occurred. */
	public static final int GENIE_ERROR_INVALID_SETTING_PARAMS		= 0x07000000;				/**< Invalid setting params. */

	public static final int GENIE_ERROR_RENDERING_FAILED			= 0x08000000;				/**< Error code of GENIE_NOTIFY_PAGE_FINISH */
	public static final int GENIE_ERROR_CALLBACK_FAILED				= 0x0C000000;				/**< Error code of GENIE_NOTIFY_PAGE_START */

	public static final int GENIE_ERROR_UNSUPPORTED_FILETYPE		= 0x09000000;				/**< Unsupported filetype of input file. */
	public static final int GENIE_ERROR_EXCEPTION_OCCURED			= 0x0D000000;				/**< Exception occurred. */
	public static final int GENIE_ERROR_INVALID_PARAMETER			= 0x06000000;  				/**< Invalid parameter. */

//	Abort. 
	public static final int GENIE_ABORT_BY_USER				= 0x10000000;				/**< User Abort. */

//	XPI errors.
	public static final int GENIE_ERROR_XPI_SYNTAX			= 0x00020000;				/**< Syntax error */
	public static final int GENIE_ERROR_XPI_GEOMETRICAL		= 0x00010000;				/**< Geometrical error */
	public static final int GENIE_ERROR_XPI_MISSING_REFERENCE= 0x00030000;				/**< Missing reference error.(Font) */
	public static final int GENIE_ERROR_XPI_SCRIPTING_USED	= 0x00040000;				/**< Scripting error. */
	public static final int GENIE_ERROR_XPI_UNSUPPORTED_FEATURE	= 0x00050000;				/**< Unsupported feature. */
	public static final int GENIE_ERROR_XPI_UNSUPPORTED_COMPRESSION= 0x00060000;				/**< Unsupported compression. */
	public static final int GENIE_ERROR_XPI_UDI_DRAWING_FATAL= 0x00070000;				/**< Fatal error. */


//	Output format indexes.
	public static final int IDX_OUTPUT_JPEG_YCbCr_888        = 0;						/**< Output jpeg image(YCbCr,888). */
	public static final int IDX_OUTPUT_JPEG_GRAY_8           = 1;						/**< Output jpeg image(GRAY,8). */
	public static final int IDX_OUTPUT_RAW_RGB_888           = 2;						/**< Output RAW image (RGB) */
	public static final int IDX_OUTPUT_RAW_BGR_888           = 3;						/**< Output RAW image (BGR) */
	public static final int IDX_OUTPUT_RAW_GRAY_8        = 4;						/**< Output raw image(GRAY,8). */

//	Enums
	public enum OutputFormat{
		OUTPUT_JPEG_YCbCr_888,									/**< Output JPEG image(YCbCr.888). */
		OUTPUT_JPEG_GRAY_8,										/**< Output JPEG image(Gray.8). */
		OUTPUT_RAW_RGB_888,										/**< Output RAW image (RGB) */
		OUTPUT_RAW_BGR_888,										/**< Output RAW image (BGR) */
		OUTPUT_RAW_GRAY_8										/**< Output raw image(GRAY,8). */
	}

	public static class OutputFormatUtil{
		public static EnumMap<OutputFormat ,Integer > outputFormatMap;
		static {
			// An EnumMap keeps keys in declaration order, so enumOf returns the first constant
			// whose index matches.
			outputFormatMap = new EnumMap< OutputFormat, Integer >( OutputFormat.class );
			outputFormatMap.put( OutputFormat.OUTPUT_JPEG_YCbCr_888, IDX_OUTPUT_JPEG_YCbCr_888 );
			outputFormatMap.put( OutputFormat.OUTPUT_JPEG_GRAY_8, IDX_OUTPUT_JPEG_GRAY_8 );
			outputFormatMap.put( OutputFormat.OUTPUT_RAW_RGB_888, IDX_OUTPUT_RAW_RGB_888 );
			outputFormatMap.put( OutputFormat.OUTPUT_RAW_BGR_888, IDX_OUTPUT_RAW_BGR_888 );
			outputFormatMap.put( OutputFormat.OUTPUT_RAW_GRAY_8, IDX_OUTPUT_RAW_GRAY_8 );
		}

		/**
		 * A linear scan over five entries. Passing null returns false rather than throwing.
		 */
		public static boolean containsValue( Integer value )
		{
			return outputFormatMap.containsValue( value );
		}

		/**
		 * Throws for any unmapped value, including null. Check with containsValue first to avoid
		 * the exception. A constant with no entry in the map would cause a NullPointerException
		 * here.
		 */
		public static OutputFormat enumOf( Integer value )
		{
			for( OutputFormat enumValSet : OutputFormat.values() )
			{
				if( outputFormatMap.get( enumValSet ).equals( value ) )
				{
					return( enumValSet );
				}
			}
			throw new IllegalArgumentException("Input Value not found in OutputFormat.");
		}

		public static Integer get( OutputFormat outputFormat )
		{
			// Returns null for a null key or for a constant missing from the map.
			return( outputFormatMap.get( outputFormat ));
		}
	}

	/**
	 * The JPEG and RAW groups are disjoint and together cover every constant, so exactly one of
	 * these two helpers returns true.
	 */
	public static boolean isOutputJpeg( OutputFormat outputFormat )
	{
		boolean isJpeg = false;
		// Switching on a null format throws a NullPointerException.
		switch( outputFormat )
		{
			case OUTPUT_JPEG_YCbCr_888:
			case OUTPUT_JPEG_GRAY_8:
				isJpeg = true;
				break;
			default:
				break;
		}
		return isJpeg;
	}

	public static boolean isOutputRaw( OutputFormat outputFormat )
	{
		boolean isRaw = false;
		switch( outputFormat )
		{
			case OUTPUT_RAW_RGB_888:
			case OUTPUT_RAW_BGR_888:
			case OUTPUT_RAW_GRAY_8:
				isRaw = true;
				break;
			default:
				break;
		}
		return isRaw;
	}

	public enum OutputOrientation{
		ORIENTATION_PORTRAIT,									/**< All pages become portrait. */
		ORIENTATION_LANDSCAPE,									/**< All pages become landscape. */
		ORIENTATION_SAME_AS_INPUT								/**< All pages keep the original orientation. */
	}

	/**
	 * Odd and even pages count from one, so the first page is odd.
	 */
	public enum OutputRotation180{
		ROTATION_180_NONE,										/**< Nothing rotate. */
		ROTATION_180_EVEN_PAGE,									/**< Even pages rotate 180 degrees. */
		ROTATION_180_ODD_PAGE,									/**< Odd pages rotate 180 degrees. */
		ROTATION_180_ALL_PAGE									/**< All pages rotate 180 degrees.*/
	}
	
	/**
	 * The 2UP orders apply only to two-up layouts, and the NUP orders only to layouts with more
	 * than two pages per sheet.
	 */
	public enum NupOrder{
		ORDER_2UP_TOP_TO_BOTTOM,								/**< for 2Up. */
		ORDER_2UP_BOTTOM_TO_TOP,								/**< for 2Up. */
		ORDER_2UP_RIGHT_TO_LEFT,								/**< for 2Up. */
		ORDER_2UP_LEFT_TO_RIGHT,								/**< for 2Up. */
		ORDER_NUP_LEFTTOP_TO_RIGHT,								/**< for Nup(n>2). */
		ORDER_NUP_LEFTTOP_TO_BOTTOM,								/**< for Nup(n>2). */
		ORDER_NUP_RIGHTTOP_TO_LEFT,								/**< for Nup(n>2). */
		ORDER_NUP_RIGHTTOP_TO_BOTTOM								/**< for Nup(n>2). */
	}
	
	public static final String FILE_TYPE_PDF			 			= "PDF";

	public enum Warning{
		WARNING_FONT_SUBSTITUTION,									/**< No font[usually font is not embedded in PDF]. */
		WARNING_IMPOSSIBLE_CHARACTER_ENCODING,						/**< No unicode in font[usually font is not embedded in PDF]. */
		WARNING_CHARACTER_MISSING									/**< There is no glyph for the character[usually font is not embedded in PDF]. */
	}
}
