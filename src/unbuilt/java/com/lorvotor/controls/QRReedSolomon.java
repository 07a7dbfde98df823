/*
 * Computes QR Reed–Solomon error correction codewords when encoding and repairs errors in received
 * blocks when decoding. Encoding splits the data codewords into consecutive blocks and divides
 * each block using a precomputed generator table that is loaded by EC count. It then interleaves
 * the data bytes and EC bytes of all blocks into one codeword array. Decoding first undoes that
 * interleaving with disassembleDataBlocksCodewords, then calls correctBlockDataBytes on each
 * block. That method computes syndromes, runs the extended Euclidean algorithm to get locator and
 * evaluator polynomials, searches the field for error positions, computes error values with the
 * Forney formula and patches the block in place.
 */
package com.lorvotor.controls;

class QRReedSolomon extends ReedSolomon
{

    /**
     * Field arithmetic object used only by the decoding methods. The encoding path uses the loaded
     * table and the static GfArithmetics helpers instead.
     */
    private Gf256 gf256;

    public QRReedSolomon()
    {
        super();
        // Built once per instance and reused by every correction call.
        this.gf256 = new Gf256(285);
    }

    /**
     * Calculates error correction code for given data codewords. <br>
     */
    public int[] generateErrorCorrectionCodewords(int[] codewords,
                                                  int rsEccCodewords,
                                                  int[] RSBlockOrder,
                                                  int maxDataCodewords,
                                                  int maxCodewords)
    {
        // Row k of this table is the generator multiple that is combined in when the leading byte
        // is k. If the lookup yields null, the whole method returns null.
        byte[][] RSPolinomial = this.setPolinomial(rsEccCodewords);
        if (RSPolinomial == null)
        {
            return null;
        }

        int j = 0;
        int blockNumber = 0;

        // Each block's data array has its total size minus the EC count. RSBlockOrder values are
        // masked with 255 so they read as unsigned; for example, a block of 26 with 10 EC
        // codewords holds 16 data bytes.
        byte[][] ecDataBytesPerBlock = new byte[RSBlockOrder.length][];

        int index;

        // creates byte[] (vector of bytes) with capacity DataCodeWordsInBlock
        // for every RS block
        for (index = 0; index < RSBlockOrder.length; index++)
        {
            ecDataBytesPerBlock[index] = new byte[(RSBlockOrder[index] & 255)
                - rsEccCodewords];
        }

        // dispatches c codewords to RS blocks
        for (index = 0; index < maxDataCodewords; index++)
        {
            // Blocks are filled one after another, not interleaved: j counts within the current
            // block and blockNumber moves on once that block is full. maxDataCodewords must not
            // exceed the sum of the block data sizes, or the array index runs out of range.
            ecDataBytesPerBlock[blockNumber][j] = (byte)(codewords[index]);
            j++;
            if (j >= (RSBlockOrder[blockNumber] & 255) - rsEccCodewords)
            {
                j = 0;
                // each next byte goes in another rs block
                blockNumber++;
            }
        }

        blockNumber = 0;
        byte[][] ecBytesPerBlock = new byte[RSBlockOrder.length][];
        for (; blockNumber < RSBlockOrder.length; blockNumber++)
        {
            // The division works on a copy, so ecDataBytesPerBlock keeps the original data for
            // interleaving afterwards.
            byte[] ecBytes = new byte[ecDataBytesPerBlock[blockNumber].length];
            System.arraycopy(ecDataBytesPerBlock[blockNumber],
                             0,
                             ecBytes,
                             0,
                             ecDataBytesPerBlock[blockNumber].length);
            int RSCodewords = RSBlockOrder[blockNumber] & 255;
            int RSDataCodewords = RSCodewords - rsEccCodewords;
            // There is one step per data byte. Each step drops the leading byte and, if it was
            // nonzero, combines the remaining bytes with that byte's table row through
            // calculateSumOfBits, as in synthetic division. What is left after RSDataCodewords
            // steps becomes this block's EC codewords.
            for (j = RSDataCodewords; j > 0; j--)
            {
                byte first = ecBytes[0];
                if (first != 0)
                {
                    byte[] restChars = new byte[ecBytes.length - 1];
                    System.arraycopy(ecBytes, 1, restChars, 0,
                                     ecBytes.length - 1);
                    byte[] cal = RSPolinomial[first & 255];
                    ecBytes = GfArithmetics.calculateSumOfBits(restChars, cal);
                }
                else
                {
                    // With a zero leading byte, the step is just a shift. While the array is
                    // longer than the EC count, it drops the first byte. Otherwise it shifts left
                    // and pads a trailing zero, so the length stays at rsEccCodewords.
                    if (rsEccCodewords < ecBytes.length)
                    {
                        byte[] rsTempNew = new byte[ecBytes.length - 1];
                        System.arraycopy(ecBytes, 1, rsTempNew, 0,
                                         ecBytes.length - 1);
                        ecBytes = new byte[rsTempNew.length];
                        System.arraycopy(rsTempNew, 0, ecBytes, 0,
                                         rsTempNew.length);
                    }
                    else
                    {
                        byte[] rsTempNew = new byte[rsEccCodewords];
                        System.arraycopy(ecBytes, 1, rsTempNew, 0,
                                         ecBytes.length - 1);
                        rsTempNew[rsEccCodewords - 1] = 0;
                        ecBytes = new byte[rsTempNew.length];
                        System
                            .arraycopy(rsTempNew, 0, ecBytes, 0,
                                       rsTempNew.length);
                    }
                }
            }
            ecBytesPerBlock[blockNumber] = ecBytes;
        }

        // Interleaving needs both the untouched data arrays and the per-block remainders. The
        // result holds maxCodewords values, each in the range 0..255.
        return assembleDataAndErrorCorrectionBytes(ecDataBytesPerBlock,
                                                   ecBytesPerBlock,
                                                   RSBlockOrder,
                                                   maxDataCodewords,
                                                   maxCodewords);
    }

    /**
     * Disassembles data codewords from QR barcode data bytes where they are
     * sequentially ordered to RS block data codewords vectors.
     */
    public static byte[][] disassembleDataBlocksCodewords(byte[] codewords,
                                                          byte[] blocksOrder,
                                                          byte eccNumberPerBlock,
                                                          ByRefParam<int[]> dataCodewordsPerBlock)
    {
        // Each block array is sized to its total codewords from blocksOrder and filled from the
        // interleaved input. dataCodewordsPerBlock is an out parameter that receives each block's
        // data count.
        byte[][] codewordsPerBlock = new byte[blocksOrder.length][];
        dataCodewordsPerBlock.value = new int[blocksOrder.length];
        for (int k = 0; k < blocksOrder.length; k++)
        {
            codewordsPerBlock[k] = new byte[blocksOrder[k]];
        }
        // calculate the shortest data block codewords number
        // that should be equal for all blocks
        int shortBlocksCodewordsNumber = blocksOrder[0];
        int longBlocksStartIndex;
        // The loop has an empty body and scans backwards for the last block whose size equals the
        // first block's. The index after that block is where the longer blocks start. For example,
        // {33,33,34,34} gives 2, and if all sizes are equal the result is blocksOrder.length,
        // meaning there are no long blocks.
        for (longBlocksStartIndex = blocksOrder.length; longBlocksStartIndex > 0
            && blocksOrder[longBlocksStartIndex - 1] != shortBlocksCodewordsNumber; longBlocksStartIndex--)
        {
            ;
        }
        // This is the data count of a short block. Long blocks are taken to have exactly one more
        // data codeword, matching the single extra round below; for example, 33 total minus 15 EC
        // gives 18.
        int shorterBlocksNumDataCodewords = shortBlocksCodewordsNumber
            - eccNumberPerBlock;
        int codewordsOffset = 0;
        // Disassemble the shorter data blocks codewords which
        // are equal for all blocks
        for (int codewordIndex = 0; codewordIndex < shorterBlocksNumDataCodewords; codewordIndex++)
        {
            // Reads round-robin: codeword i goes to every block in turn, which reverses the
            // interleaving done when encoding.
            for (int blockIndex = 0; blockIndex < blocksOrder.length; blockIndex++)
            {
                codewordsPerBlock[blockIndex][codewordIndex] = codewords[codewordsOffset++];
            }
        }
        // update the block data codewords number
        for (int blockIndex = 0; blockIndex < longBlocksStartIndex; blockIndex++)
        {
            // Short blocks report shorterBlocksNumDataCodewords. Long blocks get their count in
            // the next loop.
            dataCodewordsPerBlock.value[blockIndex] = shorterBlocksNumDataCodewords;
        }

        // disassemble (distribute) the bigger data blocks which
        // have one more codeword than the shorter ones
        for (int blockIndex = longBlocksStartIndex; blockIndex < blocksOrder.length; blockIndex++)
        {
            // The extra data codeword of each long block follows all the common rounds, at index
            // shorterBlocksNumDataCodewords.
            codewordsPerBlock[blockIndex][shorterBlocksNumDataCodewords] = codewords[codewordsOffset++];
            // update the block data codewords number
            dataCodewordsPerBlock.value[blockIndex] = shorterBlocksNumDataCodewords + 1;
        }
        // disassemble the error correction codewords
        for (int i = shorterBlocksNumDataCodewords; i < codewordsPerBlock[0].length; i++)
        {
            // The EC rounds run i from the short data count up to the first block's length. Long
            // blocks write one slot later, at i + 1, because their data is one codeword longer;
            // with 18 data and 33 total, long blocks receive slots 19..33.
            for (int blockIndex = 0; blockIndex < blocksOrder.length; blockIndex++)
            {
                // disassemble (distribute) the data error correction
                // codewords which are with different ordinal number in the
                // different
                // data blocks
                int iOffset = blockIndex < longBlocksStartIndex ? i : i + 1;
                codewordsPerBlock[blockIndex][iOffset] = codewords[codewordsOffset++];
            }
        }
        // Each returned array holds its block's data followed by its EC codewords, which is the
        // layout correctBlockDataBytes receives.
        return codewordsPerBlock;
    }

    /**
     * Corrects block data errors if any
     */
    public boolean correctBlockDataBytes(byte[] blockDataBytes,
                                         int eccNumberPerBlock)
    {
        // calculate syndromes for the current block codewords
        int[] syndromeCoefficients = new int[eccNumberPerBlock];
        boolean shouldCorrect = false;
        int[] blockDataInt = new int[blockDataBytes.length];
        int index = 0;
        for (int i = 0; i < blockDataBytes.length; i++)
        {
            byte b = blockDataBytes[i];
            // The mask gives unsigned ints 0..255 for every byte, and these
            // values feed both the syndromes and the difference written back.
            blockDataInt[index++] = b & 0xFF;
        }
        // Syndrome k is the block's int values evaluated at gf256.getALog(k). Results are stored
        // from the end, so index 0 holds the last one; index 0 is the leading coefficient in
        // runEuclideanAlgorithm.
        for (int syndromeIndex = 0; syndromeIndex < eccNumberPerBlock; syndromeIndex++)
        {
            int coef = this.gf256.calculatePolynomialAt(blockDataInt,
                                                        this.gf256
                                                            .getALog(syndromeIndex));
            syndromeCoefficients[syndromeCoefficients.length - 1
                - syndromeIndex] = coef;
            if (coef != 0)
            {
                shouldCorrect = true;
            }
        }
        // if syndromes are all zeros then no error detected and no correction
        // needed
        if (!shouldCorrect)
        {
            // All-zero syndromes mean no error was detected, so the block is left unchanged and
            // reported as valid.
            return true;
        }

        // The first Euclidean operand is the monomial of degree eccNumberPerBlock with coefficient
        // 1. A null result aborts with false.
        int[] monomialCoef = Gf256.getMonomialCoefficients(eccNumberPerBlock,
                                                           1);
        if (monomialCoef == null)
        {
            return false;
        }

        // runs Extended Euclidean Algorithm to find the error locator and
        // evaluator polynomials
        int[][] sigmaOmega = runEuclideanAlgorithm(monomialCoef,
                                                   syndromeCoefficients,
                                                   eccNumberPerBlock);
        if (sigmaOmega == null)
        {
            return false;
        }

        int[] sigma = sigmaOmega[0];
        int[] omega = sigmaOmega[1];
        // find error locations
        int[] errorPositions = findErrorPositions(sigma);

        // Error values are computed only when positions were found. If either result is null, the
        // block fails with false.
        int[] errorsSize = errorPositions == null ? null : findErrorsSize(omega, errorPositions);

        if (errorPositions != null && errorsSize != null)
        {
            for (int positionIndex = 0; positionIndex < errorPositions.length; positionIndex++)
            {

                // The log of a location counts positions from the last byte, so log 0 maps to the
                // last byte. A log at or beyond the block length makes the position negative and
                // returns false, but any corrections already written stay in the array.
                int position = blockDataBytes.length - 1
                    - this.gf256.getLog(errorPositions[positionIndex]);
                if (position < 0)
                {
                    return false;
                }
                // Combines the error value with the unsigned original from blockDataInt, not with
                // the byte array that may already have been changed.
                blockDataBytes[position] = (byte)GfArithmetics
                    .difference(blockDataInt[position],
                                errorsSize[positionIndex]);
            }
        }
        else
        {
            return false;
        }
        return true;
    }

    /**
     * Finds error sizes by Forney algorithm
     */
    private int[] findErrorsSize(int[] errorEvaluator, int[] errorPositions)
    {
        int errorsNumber = errorPositions.length;
        int[] result = new int[errorsNumber];
        // For each location Xi, the value is the evaluator at Xi^-1 divided by the product, over
        // the other locations, of (1 + Xj·Xi^-1). The results line up by index with
        // errorPositions.
        for (int index = 0; index < errorsNumber; index++)
        {

            int inversedXi = this.gf256.inverse(errorPositions[index]);
            int denominator = 1;
            for (int j = 0; j < errorsNumber; j++)
            {
                if (index != j)
                {
                    denominator = this.gf256
                        .product(denominator,
                                 GfArithmetics.sum(1,
                                                   this.gf256
                                                       .product(errorPositions[j],
                                                                inversedXi)));
                }
            }
            result[index] = this.gf256.product(this.gf256
                .calculatePolynomialAt(errorEvaluator, inversedXi), this.gf256
                .inverse(denominator));
        }
        return result;
    }
    /**
     * Finds error positions by Chien search
     */
    private int[] findErrorPositions(int[] errorLocator)
    {
        int errorsNumber = errorLocator.length - 1;
        // A degree-one locator is not searched. Because sigma is scaled to constant term 1, sigma
        // = a·x + 1 has the root a^-1, whose inverse is a, the first coefficient.
        if (errorsNumber == 1)
        {
            return new int[]
            {
                errorLocator[0]
            };
        }
        int[] result = new int[errorsNumber];
        int e = 0;
        // Tries each nonzero element from 1 to 255, records the inverse of each root as a location
        // and stops once errorsNumber roots are found. Finding fewer roots returns null.
        for (int i = 1; i < 256 && e < errorsNumber; i++)
        {
            if (this.gf256.calculatePolynomialAt(errorLocator, i) == 0)
            {
                result[e] = this.gf256.inverse(i);
                e++;
            }
        }
        if (e != errorsNumber)
        {
            return null;
        }
        return result;
    }

    /**
     * Runs Extended Euclidean Algorithm
     */
    private int[][] runEuclideanAlgorithm(int[] aCoefficients,
                                          int[] bCoefficients,
                                          int R)
    {
        int[] highDegree, lowDegree;
        highDegree = aCoefficients;
        lowDegree = bCoefficients;

        // Orders the inputs so the longer, higher-degree polynomial is divided first.
        if (lowDegree.length > highDegree.length)
        {
            int[] temp = lowDegree;
            lowDegree = highDegree;
            highDegree = temp;
        }
        int[] rLast = highDegree;
        int[] r = lowDegree;
        // s and t are the Bézout coefficient sequences, but only t becomes the locator at the end.
        int[] sLast =
        {
            1
        };
        int[] s =
        {
            0
        };
        int[] tLast =
        {
            0
        };
        int[] t =
        {
            1
        };

        // Run Euclidean algorithm until r's degree is less than R/2
        while (r.length > R / 2)
        {
            // Each round shifts the remainder chain back one step. The loop ends once r has at
            // most R / 2 coefficients; with 10 EC codewords, that means 5 or fewer.
            int[] rLastLast = rLast;
            int[] sLastLast = sLast;
            int[] tLastLast = tLast;
            rLast = r;
            sLast = s;
            tLast = t;

            // Divide rLastLast by rLast, with quotient in q and remainder in r
            if (rLast.length == 1 && rLast[0] == 0)
            {
                // Euclidean algorithm already terminated?
                return null;
            }

            r = rLastLast;
            int[] q =
            {
                0
            };
            // Long division: each step cancels r's leading term using scale = r[0] · rLast[0]^-1.
            // It adds that monomial to q and adds the scaled, shifted divisor to r, because
            // subtraction is a sum in this field.
            int denominatorLeadingTerm = rLast[0];
            int dltInverse = this.gf256.inverse(denominatorLeadingTerm);
            while (r.length >= rLast.length
                && !(r.length == 0 && r[0] == 0))
            {
                int degreeDiff = r.length - rLast.length;
                int scale = this.gf256.product(r[0], dltInverse);
                q = GfArithmetics.sum(q,
                                      Gf256.getMonomialCoefficients(degreeDiff,
                                                                    scale));
                r = GfArithmetics
                    .sum(r,
                         this.gf256.multiplyByMonomial(rLast,
                                                       degreeDiff,
                                                       scale));
                // A null from the helpers aborts the whole algorithm.
                if (r == null || q == null)
                {
                    return null;
                }
            }
            // The Bézout updates are s = q·sLast + sLastLast and t = q·tLast + tLastLast, using
            // sums in place of differences.
            s = GfArithmetics.sum(this.gf256.product(q, sLast), sLastLast);
            t = GfArithmetics.sum(this.gf256.product(q, tLast), tLastLast);
        }

        // The last element of t is its constant term. Both sigma and omega are divided by it,
        // which gives sigma constant term 1; findErrorPositions depends on this in the one-error
        // case.
        int sigmaZeroCoef = t[t.length - 1];
        if (sigmaZeroCoef == 0)
        {
            return null;
        }

        int inversed = this.gf256.inverse(sigmaZeroCoef);
        int[] sigmaCoefficients = this.gf256.product(t, inversed);
        int[] omegaCoefficients = this.gf256.product(r, inversed);
        return new int[][]
        {
            sigmaCoefficients, omegaCoefficients
        };

    }

    /* Polinomial for EC codewords calculation */
    private static byte[][] setPolinomial(int eccCodewordsNumber)
    {
        byte[][] rsPolinomialByte = new byte[256][];
        for (int i = 0; i < 256; i++)
        {
            rsPolinomialByte[i] = new byte[eccCodewordsNumber];
        }

        // The table is looked up by a key built from RSP and the EC count and returned as it is,
        // null included. Its rows are indexed by leading bytes 0..255.
        rsPolinomialByte = QRCodeBarcodeResources
            .getResource(StringHelper.add("RSP", eccCodewordsNumber));
        return rsPolinomialByte;
    }

    /* Interleaves the data codewords and then the error correction codewords of all blocks */
    private static int[] assembleDataAndErrorCorrectionBytes(byte[][] ecDataBytesPerBlock,
                                                             byte[][] ecBytesPerBlock,
                                                             int[] RSBlockOrder,
                                                             int maxDataCodewords,
                                                             int maxCodewords)
    {
        int index = 0;

        int codewordIndex = 0;

        // The output is maxCodewords long. All data codewords come first, taken round-robin by
        // position across blocks, and then all EC codewords in the same way.
        int[] res = new int[maxCodewords];
        int blockIndex = 0;
        while (index < maxDataCodewords)
        {
            for (blockIndex = 0; blockIndex < RSBlockOrder.length; blockIndex++)
            {
                // Shorter blocks are skipped in later rounds; with data sizes {15,15,16}, the 16th
                // round takes a byte only from the third block.
                if (ecDataBytesPerBlock[blockIndex].length > codewordIndex)
                {
                    res[index] = ecDataBytesPerBlock[blockIndex][codewordIndex] & 0xFF;
                    index++;
                }
            }
            codewordIndex++;
        }
        codewordIndex = 0;
        // The position resets to 0 for the EC phase, and filling continues from where the data
        // ended until the array is full.
        while (index < maxCodewords)
        {
            for (blockIndex = 0; blockIndex < RSBlockOrder.length; blockIndex++)
            {
                if (ecBytesPerBlock[blockIndex].length > codewordIndex)
                {
                    res[index] = ecBytesPerBlock[blockIndex][codewordIndex] & 0xFF;
                    index++;
                }
            }
            codewordIndex++;
        }
        return res;
    }

}
