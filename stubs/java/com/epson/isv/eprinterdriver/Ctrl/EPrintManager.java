package com.epson.isv.eprinterdriver.Ctrl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.epson.isv.eprinterdriver.Common.EpsPrinter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Epson ePrint SDK's print manager (a device SDK over a native ESC/P-R library, not served).
 * There is one stand-in printer: findPrinter reports onSearchBegin, that printer through onFindPrinter and
 * onSearchFinished; startPrint prints EPSetting's picture on it, i.e. copies the picture file into the printed
 * folder (system property standin.printed, else target/printed), reporting onPrintBegin, onPageBegin,
 * onPageFinished and onPrintFinished. Callbacks come asynchronously on the main thread, as the listeners build
 * dialogs. The result codes of a printed or failed page are those the print screens show as such; the others
 * are this stand-in's own.
 */
public class EPrintManager {

    /** The stand-in printer's model name. */
    public static final String MODEL = "EP-Stand-in";
    /** onSearchFinished: the search ended. */
    public static final int SEARCH_FINISHED = 0;
    /** onSearchFinished: the search was cancelled after onSearchBegin. */
    public static final int SEARCH_CANCELED = 1;
    /** onSearchFinished / onPrintFinished: initEscprLib was not called (or releaseEscprLib was). */
    public static final int ERR_NOT_INITIALIZED = -1;
    /** onPrintFinished: no printer is selected in EPSetting. */
    public static final int ERR_PRINTER_NOT_SELECTED = -2;
    /** onPrintFinished: the page was printed. */
    public static final int PRINT_SUCCESS = 131074;
    /** onPrintFinished: the picture could not be read or kept. */
    public static final int PRINT_FAILED = 131075;
    /** onPrintFinished: the print was cancelled. */
    public static final int PRINT_CANCELED = 2;

    private static final EPrintManager INSTANCE = new EPrintManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<ISearchPrinterListener> searchListeners = new ArrayList<>();
    private final List<IPrintListener> printListeners = new ArrayList<>();
    private final Object searchToken = new Object();
    private final Object printToken = new Object();
    private boolean initialized;
    private boolean searching;
    private boolean searchBegun;
    private boolean printBusy;

    public static EPrintManager instance() {
        return INSTANCE;
    }

    public synchronized void initEscprLib(Context context) {
        initialized = true;
    }

    /** Ends any search or print and forgets the listeners (the activities add themselves again on create). */
    public synchronized void releaseEscprLib(Context context) {
        mainHandler.removeCallbacksAndMessages(searchToken);
        mainHandler.removeCallbacksAndMessages(printToken);
        searching = false;
        printBusy = false;
        initialized = false;
        searchListeners.clear();
        printListeners.clear();
    }

    public synchronized void addSearchListener(ISearchPrinterListener listener) {
        if (!searchListeners.contains(listener)) {
            searchListeners.add(listener);
        }
    }

    public synchronized void addPrintListener(IPrintListener listener) {
        if (!printListeners.contains(listener)) {
            printListeners.add(listener);
        }
    }

    /** Searches for printers for up to timeoutSeconds; the stand-in printer answers at once, and the search ends. */
    public synchronized void findPrinter(int timeoutSeconds) {
        mainHandler.removeCallbacksAndMessages(searchToken);
        searching = true;
        searchBegun = false;
        final boolean ready = initialized;
        mainHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                for (ISearchPrinterListener listener : searchListenersWhileSearching(true)) {
                    listener.onSearchBegin();
                }
            }
        }, searchToken, SystemClock.uptimeMillis());
        mainHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                for (ISearchPrinterListener listener : searchListenersWhileSearching(true)) {
                    listener.onFindPrinter(new EpsPrinter(MODEL));
                }
            }
        }, searchToken, SystemClock.uptimeMillis());
        mainHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                for (ISearchPrinterListener listener : searchListenersWhileSearching(false)) {
                    listener.onSearchFinished(ready ? SEARCH_FINISHED : ERR_NOT_INITIALIZED);
                }
            }
        }, searchToken, SystemClock.uptimeMillis());
    }

    /** Stops a search; one that had begun is reported finished with SEARCH_CANCELED. */
    public synchronized void cancelFindPrinter() {
        if (!searching) {
            return;
        }
        mainHandler.removeCallbacksAndMessages(searchToken);
        searching = false;
        if (searchBegun) {
            final List<ISearchPrinterListener> listeners = new ArrayList<>(searchListeners);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ISearchPrinterListener listener : listeners) {
                        listener.onSearchFinished(SEARCH_CANCELED);
                    }
                }
            });
        }
    }

    /** Prints the EPSetting's picture (one page) on its selected printer, the stand-in printer. */
    public synchronized void startPrint() {
        final int result;
        if (!initialized) {
            result = ERR_NOT_INITIALIZED;
        } else if (EPSetting.instance().getSelEpsPrinter() == null) {
            result = ERR_PRINTER_NOT_SELECTED;
        } else {
            result = PRINT_SUCCESS;
        }
        final String picture = EPSetting.instance().getTemporaryImageFilePath();
        printBusy = true;
        mainHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                finishPrint(result == PRINT_SUCCESS ? print(picture) : result);
            }
        }, printToken, SystemClock.uptimeMillis());
    }

    /** Prints the picture as page 1: keeps a copy in the printed folder. */
    private int print(String picture) {
        List<IPrintListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(printListeners);
        }
        for (IPrintListener listener : listeners) {
            listener.onPrintBegin();
            listener.onPageBegin(0);
        }
        int result = PRINT_SUCCESS;
        try {
            File dir = new File(System.getProperty("standin.printed", "target/printed"));
            dir.mkdirs();
            Files.copy(new File(picture).toPath(), new File(dir, "epson-" + System.currentTimeMillis() + ".jpg").toPath());
        } catch (IOException e) {
            result = PRINT_FAILED;
        }
        for (IPrintListener listener : listeners) {
            listener.onPageFinished(1);
        }
        return result;
    }

    /** Cancels the running print, which is then reported finished with PRINT_CANCELED. */
    public synchronized void cancelPrint() {
        if (!printBusy) {
            return;
        }
        mainHandler.removeCallbacksAndMessages(printToken);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                finishPrint(PRINT_CANCELED);
            }
        });
    }

    public synchronized boolean isPrintBusy() {
        return printBusy;
    }

    private void finishPrint(int result) {
        List<IPrintListener> listeners;
        synchronized (this) {
            if (!printBusy) {
                return;
            }
            printBusy = false;
            listeners = new ArrayList<>(printListeners);
        }
        for (IPrintListener listener : listeners) {
            listener.onPrintFinished(result);
        }
    }

    /** The search listeners to call now, or none when the search was cancelled; marks the search begun or ended. */
    private synchronized List<ISearchPrinterListener> searchListenersWhileSearching(boolean begin) {
        if (!searching) {
            return new ArrayList<>();
        }
        if (begin) {
            searchBegun = true;
        } else {
            searching = false;
        }
        return new ArrayList<>(searchListeners);
    }
}
