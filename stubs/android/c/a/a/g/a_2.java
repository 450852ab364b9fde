// Stand-in for the API-gateway signing SDK's HttpMethodName (its shrunk name c.a.a.g.a_2).
package c.a.a.g;

public enum a_2 {
    GET, POST, PUT, DELETE, HEAD, PATCH
}
