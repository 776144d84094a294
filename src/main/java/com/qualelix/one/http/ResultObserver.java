/*
 * Adapts an RxJava observable to onRequestCallBack: the emitted item goes to onSuccess in string
 * form and the error message goes to onError. With the three-argument constructor and showProgress
 * set, a loading dialog opens on subscribe and closes on the first of next, error or complete.
 */
package com.qualelix.one.http;

import android.content.Context;

import com.qualelix.one.http.base.CommonDialogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 把请求结果交给 onRequestCallBack；需要时在请求期间显示加载框
 */
public class ResultObserver<T> implements Observer<T> {

    private final RequestManager.onRequestCallBack callBack;
    private Context context;
    private boolean showProgress;
    private CommonDialogUtils dialogUtils;

    public ResultObserver(RequestManager.onRequestCallBack callBack) {
        this.callBack = callBack;
    }

    public ResultObserver(Context context, boolean showProgress, RequestManager.onRequestCallBack callBack) {
        this.context = context;
        this.showProgress = showProgress;
        this.callBack = callBack;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (showProgress && context != null) {
            dialogUtils = new CommonDialogUtils();
            dialogUtils.showProgress(context, true, false);
        }
    }

    @Override
    public void onNext(T t) {
        dismiss();
        callBack.onSuccess(String.valueOf(t));
    }

    @Override
    public void onError(Throwable e) {
        dismiss();
        // A throwable without a message yields the string null.
        callBack.onError(String.valueOf(e.getMessage()));
    }

    @Override
    public void onComplete() {
        dismiss();
    }

    /**
     * Dropping the reference makes later calls no-ops, so onNext followed by onComplete closes the
     * dialog only once.
     */
    private void dismiss() {
        if (dialogUtils != null) {
            dialogUtils.dismissProgress2();
            dialogUtils = null;
        }
    }
}
