/*
 * Constants for the root identifier "1.3.101" and four identifiers built from it by calls given
 * the suffixes 110 to 113.
 */
package app.oid;

import org.bouncycastle.asn1.u_2;

public interface EdwardsCurveOids
{
    u_2 edwardsRootOid = new u_2("1.3.101");

    u_2 x25519Oid = edwardsRootOid.v("110").D();
    u_2 x448Oid = edwardsRootOid.v("111").D();
    u_2 ed25519Oid = edwardsRootOid.v("112").D();
    u_2 ed448Oid = edwardsRootOid.v("113").D();
}
