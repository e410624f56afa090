/*
 * Resolves curve parameters, names and identifiers by asking a fixed chain of static tables in
 * turn, starting with CurveTable, and returns the first non-null answer, or null when every table
 * misses. A later table is consulted only while the result is still null, so an earlier table wins
 * whenever two tables define the same name or identifier. The four lookups share this pattern but
 * not the exact chain.
 */
package app.crypto.params;

import org.bouncycastle.asn1.u_2;

public abstract class AlgorithmLookup {

	public static CurveParameters getParametersByName(String name) {
		CurveParameters ret = CurveTable.getByName(name);

		if (ret == null) {
			ret = curvecatalog.CurveCatalog.getByName(name);
		}

		if (ret == null) {
			ret = curveindex.CurveIndex.getByName(name);
		}

		if (ret == null) {
			ret = curveregistry.CurveRegistry.getByName(name);
		}

		if (ret == null) {
			ret = curvedirectory.CurveDirectory.getByName(name);
		}

		if (ret == null) {
			ret = curvelist.CurveList.getByName(name);
		}

		if (ret == null) {
			ret = curveset.CurveSet.getByName(name);
		}
		return ret;
	}

	/**
	 * Unlike the name lookups, this chain goes from CurveCatalog straight to CurveRegistry and
	 * does not consult CurveIndex.
	 */
	public static CurveParameters getParametersByOid(u_2 oid) {
		CurveParameters ret = CurveTable.getByOid(oid);

		if (ret == null) {
			ret = curvecatalog.CurveCatalog.getByOid(oid);
		}
		if (ret == null) {
			ret = curveregistry.CurveRegistry.getByOid(oid);
		}

		if (ret == null) {
			ret = curvedirectory.CurveDirectory.getByOid(oid);
		}

		if (ret == null) {
			ret = curvelist.CurveList.getByOid(oid);
		}

		if (ret == null) {
			ret = curveset.CurveSet.getByOid(oid);
		}
		return ret;
	}

	public static String getNameByOid(u_2 oid) {
		String ret = CurveTable.getName(oid);

		if (ret == null) {
			ret = curvecatalog.CurveCatalog.getName(oid);
		}

		if (ret == null) {
			ret = curveindex.CurveIndex.getName(oid);
		}

		if (ret == null) {
			ret = curveregistry.CurveRegistry.getName(oid);
		}

		if (ret == null) {
			ret = curvedirectory.CurveDirectory.getName(oid);
		}

		if (ret == null) {
			ret = curvelist.CurveList.getName(oid);
		}

		if (ret == null) {
			ret = curveset.CurveSet.getName(oid);
		}

		// OidNames is the last fallback and appears only in this chain, so an identifier with no
		// curve entry can still get a name.
		if (ret == null) {
			ret = oidnames.OidNames.getName(oid);
		}
		return ret;
	}

	/**
	 * return the object identifier for the named curve, or null if there is none.
	 *
	 * @param name the name of a curve.
	 */
	public static u_2 getX9CurveByName(String name) {
		u_2 ret = CurveTable.getOid(name);

		if (ret == null) {
			ret = curvecatalog.CurveCatalog.getOid(name);
		}

		if (ret == null) {
			ret = curveindex.CurveIndex.getOid(name);
		}

		if (ret == null) {
			ret = curveregistry.CurveRegistry.getOid(name);
		}

		if (ret == null) {
			ret = curvedirectory.CurveDirectory.getOid(name);
		}

		if (ret == null) {
			ret = curvelist.CurveList.getOid(name);
		}

		if (ret == null) {
			ret = curveset.CurveSet.getOid(name);
		}

		// Reached only after every table has returned null; the literal name curve25519 then maps
		// to the identifier held in Curve25519Oids, while any other unknown name still yields
		// null.
		if( ret == null && name.equals( "curve25519" ) ) {
			return curve25519.Curve25519Oids.curve25519;
		}

		return ret;
	}
}
