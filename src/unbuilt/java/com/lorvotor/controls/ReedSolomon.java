package com.lorvotor.controls;

class ReedSolomon
{
    /**
     * Calculates checkwords for Reed-Solomon error correction code
     * 
     * @param data
     *            - data codewords array
     * @param startIndex
     *            - index of data codeword from which check words are appended
     * @param checkwordsNumber
     *            - number of check words
     * @param p - the P polinomial array
     * @param gf - the Galois Field arithmetics for calculation
     */
    public void calculateCheckwords(int[] data, int startIndex, int checkwordsNumber, int[] p, GfArithmetics gf)
    {
        // Checkwords fill data[startIndex..startIndex+checkwordsNumber), so the array must be big
        // enough for all data plus checkwords.
        if (data.length < startIndex + checkwordsNumber)
        {
            throw new ExtendedIllegalArgumentException(SR.getString("EncodingError"));
        }
        // The checkword area is cleared first because it works as the running division register.
        for (int index = startIndex; index < startIndex + checkwordsNumber; index++)
        {
            data[index] = 0;
        }
        for (int index = 0; index < startIndex; index++)
        {
            // Each data word, XORed with the register head, drives one LFSR step that shifts the
            // register by one and adds factor times the P coefficients.
            int factor = GfArithmetics.sum(data[startIndex], data[index]);
            // the last check word is set separately below
            for (int i = 0; i < checkwordsNumber - 1; i++)
            {
                data[startIndex + i] = GfArithmetics.sum(data[startIndex + i + 1],
                                                         gf.product(factor, p[i]));
            }
            data[startIndex + checkwordsNumber - 1] = gf.product(factor, p[checkwordsNumber - 1]);
        }
    }
}
