/*
 * Lists keyboard keys, each tied to a fixed integer code, and converts codes back to keys through
 * a lookup switch that mirrors the constant list.
 */
package com.lorvotor.system.uicore.input;

public enum Key
{
    NONE(0),
    /**
     * Control, navigation and editing keys fill codes 1 to 19 with no gaps.
     */
    BACK(1),
    TAB(2),
    ENTER(3),
    SHIFT(4),
    CTRL(5),
    ALT(6),
    CAPS_LOCK(7),
    ESCAPE(8),
    SPACE(9),
    PAGE_UP(10),
    PAGE_DOWN(11),
    END(12),
    HOME(13),
    LEFT(14),
    UP(15),
    RIGHT(16),
    DOWN(17),
    INSERT(18),
    DEL(19),
    /**
     * Digit keys D0 to D9 take codes 20 to 29, so the digit equals the code minus 20; D7 is 27.
     */
    D0(20),
    D1(21),
    D2(22),
    D3(23),
    D4(24),
    D5(25),
    D6(26),
    D7(27),
    D8(28),
    D9(29),
    /**
     * Letters run A=30 to Z=55 in alphabet order, so the code minus 30 gives the letter's
     * zero-based position; M is 42, position 12.
     */
    A(30),
    B(31),
    C(32),
    D(33),
    E(34),
    F(35),
    G(36),
    H(37),
    I(38),
    J(39),
    K(40),
    L(41),
    M(42),
    N(43),
    O(44),
    P(45),
    Q(46),
    R(47),
    S(48),
    T(49),
    U(50),
    V(51),
    W(52),
    X(53),
    Y(54),
    Z(55),
    /**
     * Function keys F1 to F12 take 56 to 67, so Fn has code 55 plus n; F10 is 65.
     */
    F1(56),
    F2(57),
    F3(58),
    F4(59),
    F5(60),
    F6(61),
    F7(62),
    F8(63),
    F9(64),
    F10(65),
    F11(66),
    F12(67),
    /**
     * Number-pad digits follow at 68 to 77, then the arithmetic keys and DECIMAL fill 78 to 82.
     */
    NUM_PAD0(68),
    NUM_PAD1(69),
    NUM_PAD2(70),
    NUM_PAD3(71),
    NUM_PAD4(72),
    NUM_PAD5(73),
    NUM_PAD6(74),
    NUM_PAD7(75),
    NUM_PAD8(76),
    NUM_PAD9(77),
    MULTIPLY(78),
    ADD(79),
    SUBTRACT(80),
    DECIMAL(81),
    DIVIDE(82),
    /**
     * UNKNOWN jumps to 255, leaving 83 to 254 unassigned; its ordinal is 83, so ordinal() and
     * getValue() agree for every key except this one.
     */
    UNKNOWN(255);
    
    /**
     * Code for each constant, set only by the constructor.
     */
    private int _value;
    Key(int value) { _value = value; }
    public int getValue() { return _value; }
    /**
     * Adds an int overload beside the String valueOf that every enum has; each new constant needs
     * its own case here or its code returns null.
     */
    public static Key valueOf(int value)
    {
        switch (value)
        {
        case 0:
            return Key.NONE;
        case 1:
            return Key.BACK;
        case 2:
            return Key.TAB;
        case 3:
            return Key.ENTER;
        case 4:
            return Key.SHIFT;
        case 5:
            return Key.CTRL;
        case 6:
            return Key.ALT;
        case 7:
            return Key.CAPS_LOCK;
        case 8:
            return Key.ESCAPE;
        case 9:
            return Key.SPACE;
        case 10:
            return Key.PAGE_UP;
        case 11:
            return Key.PAGE_DOWN;
        case 12:
            return Key.END;
        case 13:
            return Key.HOME;
        case 14:
            return Key.LEFT;
        case 15:
            return Key.UP;
        case 16:
            return Key.RIGHT;
        case 17:
            return Key.DOWN;
        case 18:
            return Key.INSERT;
        case 19:
            return Key.DEL;
        case 20:
            return Key.D0;
        case 21:
            return Key.D1;
        case 22:
            return Key.D2;
        case 23:
            return Key.D3;
        case 24:
            return Key.D4;
        case 25:
            return Key.D5;
        case 26:
            return Key.D6;
        case 27:
            return Key.D7;
        case 28:
            return Key.D8;
        case 29:
            return Key.D9;
        case 30:
            return Key.A;
        case 31:
            return Key.B;
        case 32:
            return Key.C;
        case 33:
            return Key.D;
        case 34:
            return Key.E;
        case 35:
            return Key.F;
        case 36:
            return Key.G;
        case 37:
            return Key.H;
        case 38:
            return Key.I;
        case 39:
            return Key.J;
        case 40:
            return Key.K;
        case 41:
            return Key.L;
        case 42:
            return Key.M;
        case 43:
            return Key.N;
        case 44:
            return Key.O;
        case 45:
            return Key.P;
        case 46:
            return Key.Q;
        case 47:
            return Key.R;
        case 48:
            return Key.S;
        case 49:
            return Key.T;
        case 50:
            return Key.U;
        case 51:
            return Key.V;
        case 52:
            return Key.W;
        case 53:
            return Key.X;
        case 54:
            return Key.Y;
        case 55:
            return Key.Z;
        case 56:
            return Key.F1;
        case 57:
            return Key.F2;
        case 58:
            return Key.F3;
        case 59:
            return Key.F4;
        case 60:
            return Key.F5;
        case 61:
            return Key.F6;
        case 62:
            return Key.F7;
        case 63:
            return Key.F8;
        case 64:
            return Key.F9;
        case 65:
            return Key.F10;
        case 66:
            return Key.F11;
        case 67:
            return Key.F12;
        case 68:
            return Key.NUM_PAD0;
        case 69:
            return Key.NUM_PAD1;
        case 70:
            return Key.NUM_PAD2;
        case 71:
            return Key.NUM_PAD3;
        case 72:
            return Key.NUM_PAD4;
        case 73:
            return Key.NUM_PAD5;
        case 74:
            return Key.NUM_PAD6;
        case 75:
            return Key.NUM_PAD7;
        case 76:
            return Key.NUM_PAD8;
        case 77:
            return Key.NUM_PAD9;
        case 78:
            return Key.MULTIPLY;
        case 79:
            return Key.ADD;
        case 80:
            return Key.SUBTRACT;
        case 81:
            return Key.DECIMAL;
        case 82:
            return Key.DIVIDE;
        // 255 is matched explicitly, so it yields UNKNOWN rather than null.
        case 255:
            return Key.UNKNOWN;
        // Negative codes, 83 to 254 and anything above 255 fall through to null, so callers must
        // check the result before use.
        default: return null;
        }
    }
}
