// Stand-in for Glide 4's com.bumptech.glide.request.RequestOptions: a free-standing set of request options
// that RequestBuilder.apply() copies into a load.
package com.bumptech.glide.request;

/**
 * Glide's static factory methods, such as centerCropTransform() and placeholderOf(), are not in
 * this stub.
 */
public class RequestOptions extends BaseRequestOptions<RequestOptions> {
}
