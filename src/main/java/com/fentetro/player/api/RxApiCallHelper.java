package com.fentetro.player.api;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

public final class RxApiCallHelper {

    private RxApiCallHelper() {
    }

    /**
     * Makes the call off the main thread. A successful response goes to onSuccess; an error
     * response or a failed call goes to onFailed. Disposing the result cancels the call.
     */
    public static <T> Disposable call(Observable<Response<T>> observable, final ApiObserver<T> observer) {
        // No observeOn is applied, so both callbacks run on an io thread. HTTP error codes arrive
        // as responses, hence the isSuccessful check. Network failures reach the error lambda.
        return observable.subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if (response.isSuccessful()) {
                        observer.onSuccess(response);
                    } else {
                        observer.onFailed();
                    }
                }, throwable -> observer.onFailed());
    }
}
