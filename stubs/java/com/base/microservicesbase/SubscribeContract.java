// Stand-in for the vendor microservices base's SubscribeContract<T>: the callback of a request,
// onSuccess with the result or onError with the failure.
package com.base.microservicesbase;

public interface SubscribeContract<T> {
    void onSuccess(T data);

    void onError(Exception data);
}
