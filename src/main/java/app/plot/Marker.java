package app.plot;

public interface Marker {
}
