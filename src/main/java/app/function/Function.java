package app.function;

public interface Function<I, O> {

	O apply(I i);
}
