package app.print.render;

import android.content.Context;
import android.os.Message;

import app.print.control.PageCallback;
import app.print.control.PrintThread;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.co.fenrovex.android.genie.GenieDefine;
import jp.co.fenrovex.android.genie.GenieRender;
import jp.co.fenrovex.android.genie.NotifyCallback;
import jp.co.fenrovex.android.genie.PrintSize;
import jp.co.fenrovex.android.genie.RenderSettings;
import jp.co.fenrovex.android.genie.RenderTarget;
import jp.co.fenrovex.android.genie.ResourceInAssets;
import jp.co.fenrovex.android.genie.pdf.PDFDocument;
import jp.co.fenrovex.android.print.ij.sdk.CanonPrintJob;

/**
 * Uses the {@link GenieRender} library to render files.
 */
public class PageRenderer {

	/**
	 * Font assets to load.
	 */
	public static final String[] fontAssets = new String[]{
			"fonts/DroidSansFallbackFull.ttf",
			"fonts/MTLmr3m.ttf"
	};

	/**
	 * The callback for results.
	 */
	public PageRenderer.Callback callback;

	/**
	 * The app context.
	 */
	public Context context;

	/**
	 * Render callback handler.
	 */
	public RenderCallback notifyCallback;

	/**
	 * Output target filename base.
	 */
	public String baseName;

	/**
	 * Current output page index.
	 */
	public int pageNumber;

	/**
	 * Source file extension.
	 */
	public String extension;

	/**
	 * Indicates if render activity is aborted.
	 */
	public boolean aborted;

	/**
	 * Indicates if blocked on currently rendering.
	 * Prevents call-thru to {@link #startRendering} while a render sequence has started.
	 */
	public boolean busy;

	/**
	 * Generated output files.
	 */
	public List<File> outputFiles = new ArrayList<>();

	/**
	 * Indicates raw input/output mode.
	 */
	public boolean rawMode = false;

	/**
	 * Constructor.
	 */
	public PageRenderer(Context context) {
		this.context = context;
		this.notifyCallback = new RenderCallback();
	}

	/**
	 * Start rendering the given source file.
	 *
	 * @param file            The source file.
	 * @param pagesPerSheet   The scaling mode, 1 or 2.
	 * @param pageSize        First size value for the print size.
	 * @param resolution      Second size value for the print size.
	 * @param pageOrientation The page orientation, 1 to 3.
	 * @param callback        The callback for results.
	 * @return TRUE if operation successfully started.
	 */
	public final synchronized boolean render(File file, int pagesPerSheet, int pageSize, int resolution, int pageOrientation, PageRenderer.Callback callback) {
		// Only a path ending in ".pdf", in any case, goes through the PDF renderer; every other
		// file, whatever its type, takes the ".jpg" path, which hands the source file straight
		// back as its single page.
		final String absolutePath = file.getAbsolutePath();

		if (absolutePath.toLowerCase(Locale.ROOT).endsWith(".pdf"))
			return this.startRendering(".pdf", file, pagesPerSheet, pageSize, resolution, pageOrientation, callback);
		else
			return this.startRendering(".jpg", file, pagesPerSheet, pageSize, resolution, pageOrientation, callback);
	}

	/**
	 * Set up and start the rendering sequence.
	 *
	 * @param extension       The file extension.
	 * @param file            The source file.
	 * @param pagesPerSheet   The scaling mode, 1 or 2.
	 * @param pageSize        First size value for the print size.
	 * @param resolution      Second size value for the print size.
	 * @param pageOrientation The page orientation, 1 to 3.
	 * @param callback        The callback for results.
	 * @return TRUE if operation successfully started.
	 */
	public final synchronized boolean startRendering(String extension, File file,
	                                                 int pagesPerSheet, int pageSize, int resolution, int pageOrientation, Callback callback) {
		// A second request while a sequence is running is refused rather than queued; busy is
		// cleared only at the end of RenderThread.finish.
		if (this.busy)
			return false;

		// All per-run state is reset here under the lock, before the thread starts, so callbacks
		// from the previous run cannot leak into this one.
		this.busy = true;
		this.extension = extension;
		this.pageNumber = 0;
		this.aborted = false;
		this.callback = callback;
		this.rawMode = false;
		// Output pages are named from this base plus the page number, e.g. "doc.pdf-" and page 3
		// give "doc.pdf-3.jpg".
		this.baseName = file.getName() + "-";
		this.outputFiles.clear();

		new RenderThread(file, pagesPerSheet, pageSize, resolution, pageOrientation).start();

		return true;
	}

	/**
	 * Rendering background task.
	 */
	public class RenderThread extends Thread implements Runnable {

		public final File file;
		public final PrintSize printSize;

		public RenderThread(File file, int pagesPerSheet, int pageSize, int resolution, int pageOrientation) {
			this.file = file;

			// Mode 1 ignores size, resolution and orientation. Any mode other than 1 or 2 throws
			// from the constructor, before busy is cleared, so later render calls keep returning
			// false.
			switch (pagesPerSheet) {
				case 1:
					this.printSize = new PrintSize(1, 300, false, false);
					break;

				case 2: {
					final boolean isLandscape;
					final GenieDefine.OutputOrientation orientation;

					switch (pageOrientation) {
						case 1:
							orientation = GenieDefine.OutputOrientation.ORIENTATION_PORTRAIT;
							isLandscape = false;
							break;

						case 2:
							orientation = GenieDefine.OutputOrientation.ORIENTATION_LANDSCAPE;
							isLandscape = false;
							break;

						// Code 3 keeps portrait output but sets the landscape flag, unlike code 2,
						// which sets landscape output without the flag.
						case 3:
							orientation = GenieDefine.OutputOrientation.ORIENTATION_PORTRAIT;
							isLandscape = true;
							break;

						default:
							throw new IllegalArgumentException("Invalid page orientation.");
					}

					this.printSize = new PrintSize(pageSize, resolution, orientation, isLandscape);
					break;
				}

				default:
					throw new IllegalArgumentException("Invalid scaling.");
			}
		}

		@Override
		public void run() {
			RenderSettings settings = new RenderSettings(this.printSize, "");

			if (this.file == null) {
				this.finish(false);
				return;
			}

			try {
				if (extension.contentEquals(".jpg")) {
					PageCallback pageCallback = (PageCallback) callback;

					pageCallback.onPageReady(file, 1, 1, false);
					this.finish(true);
				} else if (extension.contentEquals(".pdf")) {

					// settings for creating rendering target
					// as path information specify a file object

					RenderTarget target = RenderTarget.createPDFTarget(new PDFDocument(file));
					ResourceInAssets resource = new ResourceInAssets(
							context.getAssets(), fontAssets,
							"icc/CNZSRGBC.icc", "icc/CNZJPNA1.icc");
					GenieRender renderer;

					// start rendering
					renderer = new GenieRender(context, notifyCallback, target, settings, resource);
					// startRender returns after rendering has run, with page callbacks arriving on
					// the way, so a nonzero code or an abort raised by a callback is seen here.
					if (renderer.startRender() != 0)
						throw new Exception();

					if (aborted)
						throw new Exception();

					this.finish(true);
				} else {
					this.finish(false);
				}
			} catch (NoSuchMethodError linkError) {
				linkError.printStackTrace();
				this.finish(false);
			} catch (Exception ex) {
				// Sends the stop status through the callback so that aborted is set the same way
				// as when the library stops the render.
				notifyCallback.renderNotifyCallback(-536870912, 0, 0, null, null);
				this.finish(false);
			}
		}

		public final void finish(boolean success) {
			try {
				// Waits a second before reporting.
				Thread.sleep(1000);
			} catch (InterruptedException ie) {
				// ignore
			}

			// On failure, any pages already written are deleted so no partial output is left.
			if (!success) {
				for (File file : outputFiles)
					file.delete();
			}

			PageCallback pageCallback = (PageCallback) callback;
			if (!success) {
				CanonPrintJob job = pageCallback.owner.job;
				// A job whose h flag is set is reported as canceled rather than as a render
				// failure.
				if (job.cancelRequested)
					job.status = CanonPrintJob.PrintJobStatus.Canceled;
				else
					job.status = CanonPrintJob.PrintJobStatus.Failed_Rendering;

				PrintThread controller = pageCallback.owner;
				// What code 7 carries on failure and code 6 on success is given to the
				// controller's handler, together with the job.
				Message message = controller.deviceRef.obtainMessage(7, controller.job);
				pageCallback.owner.deviceRef.sendMessage(message);
			} else {
				PrintThread controller = pageCallback.owner;
				Message message = controller.deviceRef.obtainMessage(6, controller.job);
				pageCallback.owner.deviceRef.sendMessage(message);
			}

			// done.
			synchronized (PageRenderer.this) {
				// Cleared last, so a new render can only start once the result message has been
				// posted.
				PageRenderer.this.busy = false;
			}
		}
	}

	/**
	 * {@link GenieRender} callback catcher.
	 * Receives callbacks from the {@link GenieRender#startRender()} call.
	 *
	 * @see NotifyCallback#renderNotifyCallback(int, int, int, ByteBuffer, Object)
	 */
	public final class RenderCallback implements NotifyCallback {

		/**
		 * Constructor.
		 */
		RenderCallback() {
		}

		@Override
		final public Boolean renderNotifyCallback(int status, int imageWidth, int imageHeight, ByteBuffer imageData, Object notifyObj) {
			switch (status) {
				// both statuses stop the render
				case -536870912:
				// Either stop status marks the run as aborted; returning false asks the library to
				// stop.
				case -268435456: {
					aborted = true;
					return false;
				}
				// a new page begins
				case 32:
					++pageNumber;
					break;

				// Status 64 continues only when width equals height; any other size aborts the
				// render.
				case 64:
					if (imageHeight == imageWidth)
						break;

					aborted = true;
					return false;

				case 40:
					if (rawMode) {
						try {
							// In raw mode each data block is appended to the page's .raw file;
							// write errors are dropped.
							final File file = new File(context.getExternalCacheDir(), baseName + pageNumber + ".raw");
							final RandomAccessFile output = new RandomAccessFile(file, "rw");

							imageData.rewind();
							output.seek(output.length());
							output.getChannel().write(imageData);
							output.close();
						} catch (IOException ex) {
							// ignore
						}
					}
					break;

				case 48:
					// In normal mode the whole page image is written as a .jpg and passed on, and
					// the page callback's answer is returned to the renderer. If the write fails,
					// the page is skipped and rendering goes on.
					if (!rawMode) {
						File file = new File(context.getExternalCacheDir(), baseName + pageNumber + ".jpg");

						FileOutputStream output = null;

						try {
							imageData.rewind();
							output = new FileOutputStream(file);
							output.getChannel().write(imageData);
							output.close();

							outputFiles.add(file);

							return ((PageCallback) callback).onPageReady(file, imageHeight, imageWidth, true);
						} catch (FileNotFoundException fe) {
							new StringBuilder("could not find target file: ").append(file.getAbsolutePath());
						} catch (IOException ex) {
							new StringBuilder("could not create target file: ").append(file.getAbsolutePath());
						} finally {
							if (output != null)
								try {
									output.close();
								} catch (IOException ex) {
									// ignore
								}
						}
					} else {
						// In raw mode the page file was built by status 40 blocks; it is only
						// recorded and announced here.
						File file = new File(context.getExternalCacheDir(), baseName + pageNumber + ".raw");
						outputFiles.add(file);
						((PageCallback) callback).onPageReady(file, imageHeight, imageWidth, true);
					}
					break;
			}
			return true;
		}
	}

	public interface Callback {

	}

}
