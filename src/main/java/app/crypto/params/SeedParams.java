/*
 * Pairs a seed byte string with a counter, either parsed from a sequence of exactly two elements
 * or built from a byte array and an int, and d() emits them as seed then counter.
 */
package app.crypto.params;

import java.math.BigInteger;

import org.bouncycastle.asn1.b0_2;
import org.bouncycastle.asn1.c;
import org.bouncycastle.asn1.h_2;
import org.bouncycastle.asn1.i1_2;
import org.bouncycastle.asn1.p_2;
import org.bouncycastle.asn1.s_2;
import org.bouncycastle.asn1.v1_2;
import org.bouncycastle.asn1.y_2;

public class SeedParams extends s_2
{
	private c seed;
	private p_2 counter;


	private SeedParams(
		b0_2 seq)
	{
		if (seq.size() != 2)
		{
			throw new IllegalArgumentException("Bad sequence size: " + seq.size());
		}

		seed = c.x(seq.z(0));
		counter = p_2.w(seq.z(1));
	}

	public static SeedParams getInstance(
		Object  obj)
	{
		// An existing instance is returned as is and null gives null; anything else is parsed as a
		// sequence, so a wrong element count throws from the constructor.
		if (obj instanceof SeedParams)
		{
			return (SeedParams)obj;
		}

		if (obj != null)
		{
			return new SeedParams(b0_2.x(obj));
		}

		return null;
	}

	@Override
	public y_2 d()
	{
		h_2 v = new h_2(2);

		v.a(seed);
		v.a(counter);

		return new v1_2(v);
	}

	public BigInteger getCounterValue()
	{
		return counter.y();
	}

	public byte[] getSeed() {
		return seed.w();
	}

	public SeedParams(byte[] seed, int counter) {
		if (seed == null) {
			throw new IllegalArgumentException("'seed' cannot be null");
		}
		this.seed = new i1_2(seed);
		this.counter = new p_2(counter);
	}
}
