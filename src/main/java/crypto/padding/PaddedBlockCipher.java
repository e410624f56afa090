/*
 * Buffered block cipher that pads the final block on encryption and strips the padding on
 * decryption through a pluggable BlockPadding. It uses the inherited buffer fields. processBytes
 * handles whole blocks but never processes the buffered block until more input arrives, so doFinal
 * always has a complete block to unpad. init must run first to set the direction and pass any
 * SecureRandom to the padding.
 */
package crypto.padding;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.OutputLengthException;

import params.ParametersWithRandom;

public class PaddedBlockCipher extends BufferedBlockCipher{
    BlockPadding padding;

    public PaddedBlockCipher(BlockCipher cipher, BlockPadding padding) {
        this.cipher = cipher;
        this.padding = padding;

        // The buffer holds exactly one block, and bufOff counts how many of its bytes are filled.
        this.buf = new byte[cipher.getBlockSize()];
        this.bufOff = 0;
    }

    public int doFinal(byte[] out, int outOff) throws InvalidCipherTextException {
        int blockSize = this.cipher.getBlockSize();
        int resultLen = 0;

        if (this.forEncryption) {
            // A full buffered block is written first and a whole padding block follows, so the
            // output needs room for two blocks: with 16-byte blocks, 32 bytes come out.
            if (this.bufOff == blockSize) {
                if (blockSize * 2 + outOff > out.length) {
                    this.reset();
                    throw new OutputLengthException("output buffer too short");
                }

                resultLen = this.cipher.processBlock(this.buf, 0, out, outOff);
                this.bufOff = 0;
            }

            // With a partial block, such as 5 bytes of 16, the other 11 bytes are filled with
            // padding and one block is written.
            this.padding.addPadding(this.buf, this.bufOff);
            resultLen += this.cipher.processBlock(this.buf, 0, out, outOff + resultLen);
            this.reset();
        } else {
            // Decryption needs a complete final block, which processBytes provides by holding it
            // back.
            if (this.bufOff != blockSize) {
                this.reset();
                throw new DataLengthException("last block incomplete in decryption");
            }

            resultLen = this.cipher.processBlock(this.buf, 0, this.buf, 0);
            this.bufOff = 0;

            // The finally clears the buffer even when the padding check throws, so a bad block is
            // not left behind.
            try {
                resultLen -= this.padding.getPaddingCount(this.buf);
                System.arraycopy(this.buf, 0, out, outOff, resultLen);
            } finally {
                this.reset();
            }
        }

        return resultLen;
    }

    public int getOutputSize(int inputLen) {
        int total = inputLen + this.bufOff;
        int leftOver = total % this.buf.length;

        if (leftOver == 0) {
            // A block-aligned input gets a whole extra block of padding when encrypting.
            if (this.forEncryption) {
                total += this.buf.length;
            }
        } else {
            // Rounds up to the next block: 20 bytes with 16-byte blocks gives 32.
            total = total - leftOver + this.buf.length;
        }

        return total;
    }

    public int getUpdateOutputSize(int inputLen) {
        int total = inputLen + this.bufOff;
        int leftOver = total % this.buf.length;

        // An aligned total keeps its last block buffered, so one block fewer comes out: 32 bytes
        // give 16.
        if (leftOver == 0) {
            return Math.max(0, total - this.buf.length);
        } else {
            return total - leftOver;
        }
    }

    public void init(boolean forEncryption, CipherParameters params) {
        this.forEncryption = forEncryption;
        this.reset();

        // A random source is unwrapped for the padding, and only the inner parameters reach the
        // cipher; without one, the padding gets null.
        if (params instanceof ParametersWithRandom) {
            ParametersWithRandom pr = (ParametersWithRandom) params;

            this.padding.init(pr.getRandom());

            this.cipher.init(forEncryption, pr.getParameters());
        } else {
            this.padding.init(null);
            this.cipher.init(forEncryption, params);
        }
    }

    public int processBytes(byte[] in, int inOff, int len, byte[] out, int outOff) {
        if (len < 0) {
            throw new IllegalArgumentException("Can't have a negative input length!");
        }

        int blockSize = this.getBlockSize();
        int maxLength = this.getUpdateOutputSize(len);
        // Checks room for everything this call can write before writing anything.
        if (maxLength > 0 && (maxLength + outOff) > out.length) {
            throw new OutputLengthException("output buffer too short");
        }

        int gapLen = this.buf.length - this.bufOff;
        int resultLen = 0;

        // Trace with 16-byte blocks, an empty buffer and 32 bytes in: the first 16 bytes fill and
        // flush the buffer, the loop stops because 16 is not more than 16, and the last 16 are
        // buffered, so 16 is returned. Input that fits in the gap is only buffered, and 0 is
        // returned.
        if (len > gapLen) {
            System.arraycopy(in, inOff, this.buf, this.bufOff, gapLen);
            resultLen += this.cipher.processBlock(this.buf, 0, out, outOff);
            this.bufOff = 0;
            len -= gapLen;
            inOff += gapLen;
            while (len > this.buf.length) {
                resultLen += this.cipher.processBlock(in, inOff, out, outOff + resultLen);
                len -= blockSize;
                inOff += blockSize;
            }
        }

        System.arraycopy(in, inOff, this.buf, this.bufOff, len);
        this.bufOff += len;
        return resultLen;
    }

}
