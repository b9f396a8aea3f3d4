package app.print.control;

public abstract class PrinterBase {
}
