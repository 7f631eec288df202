// Stand-in for the Tapjoy SDK's TJActionRequest: only used as a parameter type here.
package com.tapjoy;

public interface TJActionRequest {
}
