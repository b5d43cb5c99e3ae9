// Stand-in for the com.cs net library's NetRequest: the request type that the A/B client's failure
// callbacks carry. The app only names the type, so it has no members.
package com.cs.utils.net.request;

public class NetRequest {
}
