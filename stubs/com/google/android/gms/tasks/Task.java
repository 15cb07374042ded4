// Stand-in for Google Play services' Task: one that is already complete, with a result or an
// exception.
package com.google.android.gms.tasks;

/**
 * Listeners run at once on the calling thread, and other exceptions are wrapped in a plain
 * RuntimeException.
 */
public class Task<T> {
	private final T result;
	private final Exception exception;

	private Task(T result, Exception exception) {
		this.result = result;
		this.exception = exception;
	}

	public static <T> Task<T> completed(T result) {
		return new Task<>(result, null);
	}

	public static <T> Task<T> failed(Exception exception) {
		return new Task<>(null, exception);
	}

	public boolean isComplete() {
		return true;
	}

	public <X extends Throwable> T getResult(Class<X> exceptionType) throws X {
		if (exception == null) {
			return result;
		}
		if (exceptionType.isInstance(exception)) {
			throw exceptionType.cast(exception);
		}
		throw new RuntimeException(exception);
	}

	public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
		listener.onComplete(this);
		return this;
	}
}
