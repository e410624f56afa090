/*
 * PKCS#7-style padding: each padding byte holds the number of padding bytes, so removal reads the
 * last byte and checks the whole run.
 */
package crypto.padding;

import java.security.SecureRandom;

import org.bouncycastle.crypto.InvalidCipherTextException;

public class PKCS7Padding
    implements BlockPadding
{
    public void init(SecureRandom random)
    {
    
    }

    public int addPadding(byte[] in, int inOff)
    {
        // With a 16-byte block filled up to offset 13, the code is 3 and bytes 13 to 15 become 3.
        byte code = (byte)(in.length - inOff);

        while (inOff < in.length)
        {
            in[inOff] = code;
            inOff++;
        }

        return code;
    }

    public int getPaddingCount(byte[] in)
        throws InvalidCipherTextException
    {
        int count = in[in.length - 1] & 0xff;
        byte countAsbyte = (byte)count;
        int failed = (count > in.length | count == 0) ? 1 : 0;

        // Checks every byte without breaking early and fails if any of the last count bytes
        // differs from count.
        for (int i = 0; i < in.length; i++)
        {
            failed |= (in.length - i <= count) & (in[i] != countAsbyte) ? 1 : 0;
        }

        if (failed != 0)
        {
            throw new InvalidCipherTextException("pad block corrupted");
        }
        
        return count;
    }
}
