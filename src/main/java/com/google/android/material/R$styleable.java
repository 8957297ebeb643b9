/*
 * Holds fixed integer data and nothing else. It declares int fields that get small values, from 0
 * to 66, in a static block, and int arrays filled at their declaration. The array elements fall
 * into two numeric bands: values around 16.8 million and values around 2.13 billion. Java runs
 * static initializers in textual order, so the first use of the class builds every array before
 * any int field is assigned. Each field is then set exactly once. There are no methods and no
 * instance state, many ids repeat across arrays, and many int fields share one value.
 */
package com.google.android.material;

/**
 * The class is final and has only a private constructor, so it can be neither subclassed nor
 * instantiated, and every use goes through its static members. Its only state is static final
 * fields whose references cannot change once class initialization has finished.
 */
public final class R$styleable {
   /**
    * A0 is a blank final: it has no initializer here and gets 20 in the static block. That makes
    * it a field rather than a constant variable. Java does not copy its value into code that reads
    * it, the first read triggers initialization of the whole class, and it cannot be a switch case
    * label. A new field of this kind needs exactly one assignment in the static block, or the
    * class will not compile.
    */
   public static final int A0;
   public static final int A1;
   public static final int A2;
   public static final int A3;
   public static final int A5;
   public static final int A6;
   public static final int A7;
   public static final int B1;
   public static final int B3;
   public static final int B4;
   public static final int B5;
   public static final int B7;
   public static final int C3;
   public static final int C4;
   public static final int C5;
   public static final int C6;
   public static final int C7;
   public static final int D0;
   public static final int D3;
   public static final int D5;
   public static final int D6;
   public static final int D7;
   /**
    * E is assigned 0, the same as E1, E2, E4, F0 and several others. Equal values therefore do not
    * identify a field, and code holding one of these ints cannot tell which field it came from.
    */
   public static final int E;
   public static final int E1;
   public static final int E2;
   public static final int E4;
   public static final int E5;
   public static final int E6;
   public static final int E7;
   public static final int F;
   public static final int F0;
   public static final int F1;
   public static final int F2;
   public static final int F3;
   public static final int F4;
   public static final int F5;
   public static final int F6;
   public static final int F7;
   public static final int G;
   public static final int G0;
   public static final int G2;
   public static final int G3;
   public static final int G4;
   public static final int G6;
   public static final int G7;
   /**
    * H gets 3, and the single uppercase letters from E to Z run 0 to 11 (E to P), then restart at
    * 0 (S to Z). A shared letter prefix says nothing about a shared numbering.
    */
   public static final int H;
   public static final int H0;
   public static final int H1;
   public static final int H3;
   public static final int H5;
   public static final int H6;
   /**
    * H7 is assigned 59 while G7 gets 56. No int field in the class receives 57 or 58, so the
    * values of the fields ending in 7 are not a gap-free sequence.
    */
   public static final int H7;
   public static final int I;
   public static final int I0;
   public static final int I1;
   public static final int I4;
   public static final int I5;
   public static final int I6;
   public static final int I7;
   public static final int J;
   public static final int J0;
   public static final int J1;
   public static final int J3;
   public static final int J4;
   public static final int J5;
   public static final int J6;
   public static final int J7;
   public static final int K;
   public static final int K0;
   public static final int K3;
   public static final int K4;
   public static final int K5;
   public static final int K6;
   public static final int K7;
   public static final int L;
   public static final int L0;
   public static final int L3;
   public static final int L5;
   public static final int L6;
   public static final int L7;
   public static final int M;
   public static final int M0;
   public static final int M3;
   public static final int M4;
   public static final int M5;
   public static final int M6;
   public static final int M7;
   public static final int N;
   public static final int N0;
   public static final int N2;
   public static final int N3;
   public static final int N4;
   public static final int N5;
   public static final int N6;
   public static final int N7;
   public static final int O;
   public static final int O0;
   public static final int O2;
   public static final int O3;
   public static final int O5;
   public static final int O6;
   public static final int O7;
   public static final int P;
   public static final int P0;
   public static final int P2;
   public static final int P3;
   public static final int P4;
   public static final int P5;
   public static final int P6;
   public static final int Q0;
   public static final int Q3;
   public static final int Q4;
   public static final int Q6;
   public static final int Q7;
   public static final int R0;
   public static final int R4;
   public static final int R6;
   public static final int R7;
   public static final int S;
   public static final int S0;
   public static final int S3;
   public static final int S4;
   public static final int S6;
   public static final int S7;
   public static final int T;
   public static final int T0;
   public static final int T3;
   public static final int T4;
   public static final int T5;
   public static final int T6;
   public static final int U;
   public static final int U0;
   public static final int U3;
   public static final int U5;
   public static final int U6;
   public static final int V;
   public static final int V0;
   public static final int V3;
   public static final int V5;
   public static final int V6;
   public static final int V7;
   public static final int W;
   public static final int W0;
   public static final int W3;
   public static final int W5;
   public static final int W6;
   public static final int W7;
   public static final int X;
   public static final int X0;
   public static final int X3;
   public static final int X5;
   public static final int X6;
   public static final int X7;
   public static final int Y;
   public static final int Y0;
   public static final int Y1;
   public static final int Y3;
   public static final int Y5;
   public static final int Y6;
   public static final int Y7;
   public static final int Z;
   public static final int Z0;
   public static final int Z1;
   public static final int Z3;
   public static final int Z5;
   public static final int Z6;
   public static final int Z7;
   /**
    * a0 is an int (set to 8) while a is an int array. Names that differ only by a trailing digit
    * or by case can have different types, as with E (int) and e (int[]).
    */
   public static final int a0;
   public static final int a1;
   public static final int a2;
   public static final int a4;
   public static final int a6;
   public static final int a7;
   public static final int a8;
   public static final int b0;
   public static final int b1;
   public static final int b2;
   public static final int b3;
   public static final int b4;
   public static final int b7;
   public static final int b8;
   public static final int c0;
   public static final int c1;
   public static final int c2;
   public static final int c3;
   public static final int c7;
   public static final int c8;
   public static final int d0;
   public static final int d1;
   public static final int d3;
   public static final int d4;
   public static final int d7;
   public static final int e1;
   public static final int e2;
   public static final int e3;
   public static final int e4;
   public static final int e7;
   public static final int f1;
   public static final int f2;
   public static final int f4;
   public static final int f7;
   public static final int g0;
   public static final int g1;
   public static final int g4;
   public static final int g7;
   public static final int h0;
   public static final int h1;
   public static final int h2;
   public static final int h3;
   public static final int h4;
   public static final int h7;
   public static final int i0;
   public static final int i1;
   public static final int i2;
   public static final int i3;
   public static final int i4;
   public static final int i6;
   public static final int i7;
   public static final int j0;
   public static final int j1;
   public static final int j2;
   public static final int j3;
   public static final int j4;
   public static final int j7;
   public static final int k0;
   public static final int k1;
   public static final int k2;
   public static final int k4;
   public static final int k7;
   /**
    * l is an int holding 0. Most other single lowercase letters, such as a, b, t, u, y and z, are
    * arrays, so the length of a name does not tell an index from an array.
    */
   public static final int l;
   public static final int l0;
   public static final int l1;
   public static final int l2;
   public static final int l3;
   public static final int l4;
   public static final int l7;
   public static final int m;
   public static final int m0;
   public static final int m1;
   public static final int m2;
   public static final int m3;
   public static final int m4;
   public static final int m6;
   public static final int m7;
   public static final int n;
   public static final int n0;
   public static final int n1;
   public static final int n2;
   public static final int n3;
   public static final int n5;
   public static final int n6;
   public static final int n7;
   public static final int o;
   public static final int o0;
   public static final int o1;
   public static final int o2;
   public static final int o3;
   public static final int o4;
   public static final int o6;
   public static final int o7;
   public static final int p;
   public static final int p0;
   public static final int p1;
   public static final int p2;
   public static final int p3;
   public static final int p4;
   public static final int p6;
   public static final int p7;
   public static final int q;
   public static final int q0;
   public static final int q1;
   public static final int q2;
   public static final int q3;
   public static final int q4;
   public static final int q6;
   public static final int q7;
   public static final int r;
   public static final int r0;
   public static final int r1;
   public static final int r2;
   public static final int r3;
   public static final int r6;
   public static final int r7;
   public static final int s;
   public static final int s0;
   public static final int s1;
   public static final int s2;
   public static final int s3;
   public static final int s4;
   public static final int s6;
   public static final int s7;
   /**
    * t0 is an int set to 13, unrelated by type to the four-element array t; only the shown values
    * link names, and none of the int assignments refers to an array.
    */
   public static final int t0;
   public static final int t1;
   public static final int t2;
   public static final int t3;
   public static final int t4;
   public static final int t5;
   public static final int t6;
   public static final int t7;
   public static final int u0;
   public static final int u2;
   public static final int u3;
   public static final int u4;
   public static final int u6;
   public static final int u7;
   public static final int v;
   public static final int v0;
   public static final int v1;
   public static final int v2;
   public static final int v3;
   public static final int v4;
   public static final int v6;
   public static final int v7;
   public static final int w;
   public static final int w0;
   public static final int w1;
   public static final int w3;
   public static final int w4;
   public static final int w5;
   public static final int w6;
   public static final int w7;
   public static final int x;
   public static final int x0;
   public static final int x1;
   public static final int x2;
   public static final int x3;
   public static final int x5;
   public static final int x6;
   public static final int x7;
   public static final int y0;
   public static final int y1;
   public static final int y3;
   public static final int y4;
   public static final int y5;
   public static final int y6;
   public static final int y7;
   /**
    * z0 gets 19, the end of a lowercase run ending in 0 that starts at g0 with 0 and climbs by one
    * per letter, with y0 at 18.
    */
   public static final int z0;
   public static final int z1;
   public static final int z2;
   public static final int z3;
   public static final int z4;
   public static final int z5;
   /**
    * z7 is the last declared int field. Its 49 closes the lowercase run ending in 7, from a7 at 24
    * upward by one per letter, which sits directly below A7's 50.
    */
   public static final int z7;
   /**
    * a holds 29 elements in ascending order, so valid positions are 0 to 28. Position 12 holds
    * 2130968992, also the only element of W1. Reading position 29 or higher throws
    * ArrayIndexOutOfBoundsException.
    */
   public static final int[] a = new int[]{2130968663, 2130968671, 2130968672, 2130968887, 2130968888, 2130968889, 2130968890, 2130968891, 2130968892, 2130968932, 2130968958, 2130968959, 2130968992, 2130969108, 2130969115, 2130969123, 2130969124, 2130969128, 2130969148, 2130969172, 2130969297, 2130969406, 2130969464, 2130969485, 2130969486, 2130969627, 2130969631, 2130969766, 2130969779};
   /**
    * b has one element, 16842931, which is also the first element of T1, X2 and g5.
    */
   public static final int[] b = new int[]{16842931};
   /**
    * c has one element, 16843071, which also opens C0 and appears inside the long arrays O1, P1
    * and R1.
    */
   public static final int[] c = new int[]{16843071};
   /**
    * d has length zero. Any index read throws, a loop over it runs zero times, and new int[0]
    * gives this field its own array object, distinct from any other empty array.
    */
   public static final int[] d = new int[0];
   /**
    * e has six elements, five of which also occur in a (2130968663, 2130968671, 2130969108,
    * 2130969631, 2130969779); 2130968812 is the one a lacks. Because arrays share ids, one id may
    * need the same change in several arrays.
    */
   public static final int[] e = new int[]{2130968663, 2130968671, 2130968812, 2130969108, 2130969631, 2130969779};
   public static final int[] f = new int[]{2130969018, 2130969154};
   public static final int[] g = new int[]{16842994, 2130968729, 2130968730, 2130969285, 2130969286, 2130969402, 2130969568, 2130969582};
   /**
    * h holds the same six values, in the same order, as d6. They are separate objects: h == d6 is
    * false, while Arrays.equals(h, d6) is true.
    */
   public static final int[] h = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
   public static final int[] i = new int[]{16842960, 16843161};
   /**
    * j starts with 16843161, which is also the second element of i and the only element of e6.
    */
   public static final int[] j = new int[]{16843161, 16843849, 16843850, 16843851};
   /**
    * k has eight elements: three in the lower band, then five in the upper band, with 2130968992
    * at position 3.
    */
   public static final int[] k = new int[]{16842964, 16843919, 16844096, 2130968992, 2130969019, 2130969275, 2130969276, 2130969617};
   public static final int[] t = new int[]{2130969611, 2130969612, 2130969614, 2130969615};
   public static final int[] u = new int[]{2130969271, 2130969272, 2130969273};
   public static final int[] y = new int[]{16843033, 2130969602, 2130969764, 2130969765};
   public static final int[] z = new int[]{16843074, 2130969759, 2130969760, 2130969761};
   /**
    * A has seven elements, all in the lower band. Its first value, 16842804, also opens B, E0, H4,
    * P7 and U7.
    */
   public static final int[] A = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
   /**
    * B has 22 elements. Its last four (2130969083, 2130969092, 2130969680, 2130969735) are also
    * the last four of l6, in the same order.
    */
   public static final int[] B = new int[]{16842804, 2130968656, 2130968657, 2130968658, 2130968659, 2130968660, 2130968971, 2130968972, 2130968973, 2130968974, 2130968976, 2130968977, 2130968978, 2130968979, 2130968996, 2130969051, 2130969083, 2130969092, 2130969200, 2130969278, 2130969680, 2130969735};
   /**
    * C has well over a hundred elements, ascending from 16842839 to 2130969849. Every int value in
    * the class, at most 66, is therefore a valid position in it, which is not true of most shorter
    * arrays here.
    */
   public static final int[] C = new int[]{16842839, 16842926, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968612, 2130968613, 2130968614, 2130968615, 2130968616, 2130968617, 2130968618, 2130968619, 2130968623, 2130968633, 2130968634, 2130968635, 2130968636, 2130968655, 2130968703, 2130968722, 2130968723, 2130968724, 2130968725, 2130968726, 2130968732, 2130968733, 2130968760, 2130968770, 2130968825, 2130968826, 2130968827, 2130968829, 2130968830, 2130968831, 2130968832, 2130968849, 2130968851, 2130968862, 2130968902, 2130968949, 2130968954, 2130968955, 2130968961, 2130968966, 2130968983, 2130968984, 2130968988, 2130968989, 2130968991, 2130969123, 2130969142, 2130969281, 2130969282, 2130969283, 2130969284, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969435, 2130969436, 2130969437, 2130969463, 2130969465, 2130969493, 2130969495, 2130969496, 2130969497, 2130969543, 2130969546, 2130969548, 2130969549, 2130969594, 2130969595, 2130969644, 2130969703, 2130969705, 2130969706, 2130969707, 2130969709, 2130969710, 2130969711, 2130969712, 2130969723, 2130969724, 2130969781, 2130969782, 2130969784, 2130969785, 2130969825, 2130969840, 2130969841, 2130969842, 2130969843, 2130969844, 2130969845, 2130969846, 2130969847, 2130969848, 2130969849};
   /**
    * D has 12 elements, all in the upper band. Pairs such as 2130969125/2130969126 and
    * 2130969822/2130969823 sit next to each other.
    */
   public static final int[] D = new int[]{2130968664, 2130968675, 2130968676, 2130968678, 2130968679, 2130968680, 2130969125, 2130969126, 2130969346, 2130969413, 2130969822, 2130969823};
   public static final int[] Q = new int[]{16843065, 2130969113, 2130969149, 2130969363, 2130969560, 2130969562, 2130969794, 2130969797, 2130969799};
   public static final int[] R = new int[]{2130968673, 2130968992, 2130969036, 2130969037, 2130969038, 2130969039, 2130969040, 2130969116, 2130969405, 2130969428, 2130969430, 2130969431};
   /**
    * e0 is a two-element array, while E0 at the next lines is a different and much longer array.
    * The names differ only in case.
    */
   public static final int[] e0 = new int[]{16843072, 2130969166};
   /**
    * f0 has 22 elements. Seven of them, from 2130969303 to 2130969434, form the whole of M2 in the
    * same order and next to each other.
    */
   public static final int[] f0 = new int[]{16843039, 16843040, 16843840, 2130968673, 2130968689, 2130968690, 2130968691, 2130968692, 2130968693, 2130968695, 2130968696, 2130968697, 2130969100, 2130969303, 2130969304, 2130969305, 2130969428, 2130969430, 2130969431, 2130969434, 2130969553, 2130969556};
   public static final int[] B0 = new int[]{2130968640};
   public static final int[] C0 = new int[]{16843071, 16843072, 2130968736, 2130968737, 2130968738, 2130968740, 2130968741, 2130968742, 2130968893, 2130968894, 2130968896, 2130968897, 2130968899};
   /**
    * E0 opens with seven lower-band values, from 16842804 to 16843237, followed by upper-band ids.
    * It ends with 2130969725 and 2130969740.
    */
   public static final int[] E0 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968763, 2130968764, 2130968768, 2130968769, 2130968771, 2130968772, 2130968773, 2130968775, 2130968776, 2130968777, 2130968778, 2130968779, 2130968780, 2130968781, 2130968786, 2130968787, 2130968788, 2130968790, 2130968805, 2130968806, 2130968807, 2130968808, 2130968809, 2130968810, 2130968811, 2130969008, 2130969114, 2130969129, 2130969134, 2130969512, 2130969553, 2130969556, 2130969564, 2130969725, 2130969740};
   public static final int[] u1 = new int[]{2130968762, 2130968782, 2130968783, 2130968784, 2130969550, 2130969583, 2130969585};
   public static final int[] C1 = new int[]{2130969150, 2130969152, 2130969153};
   public static final int[] D1 = new int[]{2130968801, 2130968804};
   public static final int[] G1 = new int[]{2130968802, 2130969334, 2130969551};
   public static final int[] K1 = new int[]{2130968816, 2130968817, 2130968818, 2130968900, 2130969021, 2130969022, 2130969023, 2130969024, 2130969025, 2130969026, 2130969027, 2130969028, 2130969035, 2130969094, 2130969349, 2130969533, 2130969535, 2130969618, 2130969766, 2130969768, 2130969769, 2130969776, 2130969780};
   public static final int[] L1 = new int[]{2130969209, 2130969210};
   public static final int[] M1 = new int[]{16843173, 16843551, 16844359, 2130968641, 2130969196};
   public static final int[] N1 = new int[]{16843015, 2130968727, 2130968734, 2130968735};
   /**
    * O1, P1, R1 and V2 each contain a long run from 2130969211 to 2130969266. Each run steps over
    * 2130969257 and goes from 2130969266 straight to 2130969269, so any id in that gap is absent
    * from all four.
    */
   public static final int[] O1 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968644, 2130968645, 2130968684, 2130968685, 2130968686, 2130968755, 2130968882, 2130968883, 2130968970, 2130969062, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969104, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969269, 2130969274, 2130969396, 2130969397, 2130969443, 2130969451, 2130969461, 2130969487, 2130969488, 2130969489, 2130969802, 2130969804, 2130969806, 2130969830};
   /**
    * P1 shares most of its contents with O1. It also opens with a block of lower-band values, from
    * 16842948 to 16844092, that O1 does not match value for value.
    */
   public static final int[] P1 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968684, 2130968685, 2130968686, 2130968755, 2130968794, 2130968795, 2130968796, 2130968797, 2130968798, 2130968879, 2130968882, 2130968883, 2130969062, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969104, 2130969203, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969269, 2130969270, 2130969274};
   public static final int[] Q1 = new int[]{2130968885, 2130969457};
   /**
    * R1's copy of the shared run also lacks 2130969229 and 2130969252. Its contents cannot be
    * assumed equal to O1 or P1 even where the runs look alike.
    */
   public static final int[] R1 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968644, 2130968645, 2130968684, 2130968685, 2130968686, 2130968755, 2130968878, 2130968882, 2130968883, 2130968948, 2130968970, 2130969062, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969104, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969253, 2130969254, 2130969255, 2130969256, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969269, 2130969274, 2130969396, 2130969397, 2130969443, 2130969451, 2130969461, 2130969489, 2130969804, 2130969806};
   public static final int[] S1 = new int[]{2130969195, 2130969616};
   /**
    * T1 holds 2130969257, 2130969267 and 2130969268, exactly the ids the runs in O1, P1, R1 and V2
    * step over. It pairs them with 16842931 and three ids from 2130969206 to 2130969208.
    */
   public static final int[] T1 = new int[]{16842931, 2130969206, 2130969207, 2130969208, 2130969257, 2130969267, 2130969268};
   public static final int[] U1 = new int[]{2130968653, 2130968926, 2130968927, 2130968928, 2130968929, 2130968930, 2130968931, 2130968933, 2130968934, 2130968935, 2130969360};
   public static final int[] V1 = new int[]{2130968651, 2130968652, 2130968681, 2130968824, 2130968975, 2130969099, 2130969593, 2130969747};
   /**
    * W1 has the single element 2130968992, which also appears in a, k, R, X1, g2, k3, e5, g5 and
    * S5. It is the most widely repeated id among these arrays.
    */
   public static final int[] W1 = new int[]{2130968992};
   public static final int[] X1 = new int[]{2130968815, 2130968992, 2130969029, 2130969114, 2130969564, 2130969578};
   /**
    * d2 has two elements. Its first, 2130968687, is also the only element of w2.
    */
   public static final int[] d2 = new int[]{2130968687, 2130968688};
   public static final int[] g2 = new int[]{16842766, 2130968673, 2130968674, 2130968702, 2130968992, 2130969008, 2130969041, 2130969042, 2130969114, 2130969127, 2130969348, 2130969481, 2130969512, 2130969553, 2130969556, 2130969564, 2130969816};
   public static final int[] w2 = new int[]{2130968687};
   public static final int[] y2 = new int[]{2130969183, 2130969279};
   public static final int[] B2 = new int[]{2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090};
   public static final int[] C2 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969082, 2130969091, 2130969092, 2130969093, 2130969811};
   public static final int[] D2 = new int[]{16843017, 16843264, 2130969095};
   /**
    * H2 has three elements. I2 at the next line is the same array without its middle value
    * 16842960.
    */
   public static final int[] H2 = new int[]{16842755, 16842960, 16842961};
   public static final int[] I2 = new int[]{16842755, 16842961};
   public static final int[] J2 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
   public static final int[] K2 = new int[]{16843173, 16844052};
   public static final int[] L2 = new int[]{2130968643, 2130968698, 2130968720, 2130968901, 2130968923, 2130969143, 2130969144, 2130969145, 2130969146, 2130969425, 2130969514, 2130969520, 2130969530, 2130969832};
   public static final int[] M2 = new int[]{2130969303, 2130969304, 2130969305, 2130969428, 2130969430, 2130969431, 2130969434};
   /**
    * Q2 opens with ten consecutive values, 16843551 to 16843560. R2 and T2 drop 16843552 and
    * 16843553 from that block, while d8 keeps 16843552 onward but drops 16843551.
    */
   public static final int[] Q2 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968925, 2130969097, 2130969396, 2130969398, 2130969802, 2130969804, 2130969806};
   /**
    * R2 and T2 both have 21 elements and agree on their first 16. R2 ends with 2130969834 to
    * 2130969838, and T2 ends one lower, with 2130969833 to 2130969837.
    */
   public static final int[] R2 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968925, 2130969097, 2130969396, 2130969398, 2130969804, 2130969806, 2130969834, 2130969835, 2130969836, 2130969837, 2130969838};
   public static final int[] S2 = new int[]{2130968925, 2130968970, 2130969097, 2130969193, 2130969398, 2130969443, 2130969445, 2130969446, 2130969447, 2130969448, 2130969587, 2130969804};
   public static final int[] T2 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968925, 2130969097, 2130969396, 2130969398, 2130969804, 2130969806, 2130969833, 2130969834, 2130969835, 2130969836, 2130969837};
   public static final int[] U2 = new int[]{2130969097, 2130969398, 2130969399, 2130969400, 2130969415, 2130969417, 2130969418, 2130969808, 2130969809, 2130969810, 2130969827, 2130969828, 2130969829};
   /**
    * V2's copy of the shared 2130969211 to 2130969266 run also lacks 2130969245. It ends with four
    * ids of its own, from 2130969347 to 2130969366.
    */
   public static final int[] V2 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968684, 2130968685, 2130968686, 2130968755, 2130968882, 2130968883, 2130969104, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969269, 2130969274, 2130969347, 2130969351, 2130969362, 2130969366};
   public static final int[] W2 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968959, 2130968964, 2130969357, 2130969563};
   public static final int[] X2 = new int[]{16842931, 16842996, 16842997, 16843137};
   public static final int[] Y2 = new int[]{2130969147, 2130969151};
   public static final int[] Z2 = new int[]{16843436, 16843437};
   public static final int[] a3 = new int[]{2130968666, 2130968667, 2130968668, 2130968669};
   public static final int[] f3 = new int[]{2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311};
   /**
    * g3 has three elements. Its first, 16843296, also appears in u5.
    */
   public static final int[] g3 = new int[]{16843296, 2130969580, 2130969581};
   public static final int[] k3 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968673, 2130968674, 2130968911, 2130968992, 2130969128, 2130969130, 2130969131, 2130969132, 2130969135, 2130969136, 2130969512, 2130969553, 2130969556, 2130969619, 2130969620};
   public static final int[] E3 = new int[]{2130968761, 2130969550, 2130969585};
   public static final int[] I3 = new int[]{16843277, 2130968936, 2130968937, 2130968938, 2130968939, 2130969412, 2130969494, 2130969850, 2130969851, 2130969852};
   public static final int[] R3 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969164, 2130969176, 2130969177, 2130969184, 2130969185, 2130969189};
   public static final int[] c4 = new int[]{16843237, 2130968739, 2130968763, 2130968765, 2130968766, 2130968767, 2130968768, 2130969512, 2130969553, 2130969556, 2130969613, 2130969619, 2130969620};
   /**
    * n4, x4 and h6 nest: n4 holds 2130968734, 2130968754 and 2130969817; x4 drops the middle one;
    * and h6 keeps only 2130969817.
    */
   public static final int[] n4 = new int[]{2130968734, 2130968754, 2130969817};
   public static final int[] r4 = new int[]{2130968960, 2130968962, 2130968963, 2130968965, 2130969201};
   public static final int[] x4 = new int[]{2130968734, 2130969817};
   /**
    * A4 holds the pair 2130969553, 2130969556. The same pair appears inside f0, E0, g2, k3, c4,
    * G5, g5 and B6.
    */
   public static final int[] A4 = new int[]{2130969553, 2130969556};
   /**
    * D4 and H4 share their last two values, 16844159 and 2130969278, and differ only in the first:
    * 16843958 against 16842804.
    */
   public static final int[] D4 = new int[]{16843958, 16844159, 2130969278};
   public static final int[] H4 = new int[]{16842804, 16844159, 2130969278};
   public static final int[] L4 = new int[]{2130968803, 2130969194};
   public static final int[] O4 = new int[]{2130969298, 2130969300, 2130969405, 2130969628, 2130969767};
   public static final int[] U4 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
   public static final int[] V4 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968600, 2130968620, 2130968622, 2130968642, 2130968886, 2130969135, 2130969136, 2130969414, 2130969561, 2130969787};
   public static final int[] W4 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969479, 2130969621};
   public static final int[] X4 = new int[]{2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372};
   public static final int[] Y4 = new int[]{2130968644, 2130968645, 2130968970, 2130969395, 2130969397, 2130969443, 2130969487, 2130969488, 2130969489, 2130969804};
   public static final int[] Z4 = new int[]{2130969416, 2130969419};
   public static final int[] a5 = new int[]{2130968649, 2130968924, 2130969203, 2130969373, 2130969396, 2130969565};
   public static final int[] b5 = new int[]{2130968940, 2130969204};
   public static final int[] c5 = new int[]{2130969677, 2130969678, 2130969679};
   public static final int[] d5 = new int[]{16843093, 16843097, 16843173, 2130969302, 2130969553};
   public static final int[] e5 = new int[]{2130968673, 2130968992, 2130969162, 2130969163, 2130969168, 2130969169, 2130969173, 2130969174, 2130969175, 2130969187, 2130969188, 2130969189, 2130969199, 2130969358};
   public static final int[] f5 = new int[]{2130969107, 2130969171, 2130969359, 2130969428, 2130969434};
   public static final int[] g5 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968705, 2130968962, 2130968963, 2130968981, 2130968992, 2130969107, 2130969163, 2130969165, 2130969167, 2130969168, 2130969169, 2130969170, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969186, 2130969189, 2130969190, 2130969358, 2130969553, 2130969556, 2130969622, 2130969623, 2130969624, 2130969625, 2130969788};
   public static final int[] h5 = new int[]{2130968800, 2130969676};
   public static final int[] i5 = new int[]{2130968654, 2130968967, 2130968968, 2130968969, 2130969277, 2130969343, 2130969350, 2130969401, 2130969410, 2130969421, 2130969513, 2130969597, 2130969598, 2130969599, 2130969600, 2130969601, 2130969789, 2130969790, 2130969791};
   public static final int[] j5 = new int[]{16843126, 16843465, 2130969424};
   public static final int[] k5 = new int[]{2130969610};
   public static final int[] l5 = new int[]{16842972, 16843551, 2130969245, 2130969396, 2130969830};
   /**
    * m5 has one element, 2130969334, which is also the middle element of G1.
    */
   public static final int[] m5 = new int[]{2130969334};
   public static final int[] o5 = new int[]{2130969364, 2130969821};
   public static final int[] p5 = new int[]{2130969427, 2130969433};
   public static final int[] q5 = new int[]{16842948, 16842987, 16842993, 2130969046, 2130969047, 2130969048, 2130969049, 2130969050, 2130969205, 2130969511, 2130969592, 2130969603};
   public static final int[] r5 = new int[]{2130969156};
   public static final int[] s5 = new int[]{2130968694};
   /**
    * u5 has 17 elements: four lower-band values, then ids climbing from 2130968805 to 2130969831.
    */
   public static final int[] u5 = new int[]{16842970, 16843039, 16843296, 16843364, 2130968805, 2130968877, 2130968941, 2130969102, 2130969137, 2130969202, 2130969490, 2130969491, 2130969541, 2130969542, 2130969626, 2130969635, 2130969831};
   public static final int[] v5 = new int[]{2130968906, 2130968907, 2130968908, 2130968909, 2130968910, 2130968912, 2130968913, 2130968914, 2130968915, 2130968916};
   /**
    * G5 opens with seven consecutive ids, 2130968893 to 2130968899. C0 holds five of them and
    * lacks 2130968895 and 2130968898.
    */
   public static final int[] G5 = new int[]{2130968893, 2130968894, 2130968895, 2130968896, 2130968897, 2130968898, 2130968899, 2130969553, 2130969556, 2130969619, 2130969620};
   public static final int[] Q5 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969105, 2130969106, 2130969197, 2130969198, 2130969748, 2130969749, 2130969750, 2130969751, 2130969752, 2130969756, 2130969757, 2130969758, 2130969762, 2130969794, 2130969795, 2130969796, 2130969798};
   public static final int[] R5 = new int[]{2130969589, 2130969590, 2130969591};
   public static final int[] S5 = new int[]{16843039, 2130968621, 2130968646, 2130968670, 2130968673, 2130968674, 2130968992, 2130969344};
   public static final int[] b6 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969464};
   public static final int[] c6 = new int[]{16842960, 2130968884};
   public static final int[] d6 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
   public static final int[] e6 = new int[]{16843161};
   public static final int[] f6 = new int[]{2130968942};
   public static final int[] g6 = new int[]{16843044, 16843045, 16843074, 2130969567, 2130969596, 2130969640, 2130969641, 2130969645, 2130969753, 2130969754, 2130969755, 2130969793, 2130969800, 2130969801};
   public static final int[] h6 = new int[]{2130969817};
   public static final int[] j6 = new int[]{16842754, 16842994, 16843087};
   /**
    * k6 has 26 elements, all upper band. It runs from 2130969648 to 2130969669 without gaps, then
    * steps over 2130969670 and 2130969672 before ending at 2130969675.
    */
   public static final int[] k6 = new int[]{2130969648, 2130969649, 2130969650, 2130969651, 2130969652, 2130969653, 2130969654, 2130969655, 2130969656, 2130969657, 2130969658, 2130969659, 2130969660, 2130969661, 2130969662, 2130969663, 2130969664, 2130969665, 2130969666, 2130969667, 2130969668, 2130969669, 2130969671, 2130969673, 2130969674, 2130969675};
   public static final int[] l6 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969083, 2130969092, 2130969680, 2130969735};
   public static final int[] z6 = new int[]{2130969730};
   /**
    * B6 opens with seven lower-band values, then upper-band runs such as 2130968709 to 2130968719.
    * With dozens of elements it is one of the longer arrays.
    */
   public static final int[] B6 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968709, 2130968710, 2130968711, 2130968712, 2130968713, 2130968714, 2130968715, 2130968716, 2130968717, 2130968718, 2130968719, 2130968917, 2130968918, 2130968919, 2130968920, 2130968921, 2130968922, 2130969000, 2130969001, 2130969002, 2130969003, 2130969004, 2130969005, 2130969011, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969017, 2130969020, 2130969109, 2130969110, 2130969111, 2130969112, 2130969119, 2130969120, 2130969121, 2130969122, 2130969438, 2130969439, 2130969440, 2130969441, 2130969442, 2130969454, 2130969455, 2130969456, 2130969476, 2130969477, 2130969478, 2130969553, 2130969556, 2130969605, 2130969606, 2130969607, 2130969608, 2130969609, 2130969632, 2130969633, 2130969634};
   public static final int[] P7 = new int[]{16842804, 2130969006, 2130969007};
   /**
    * T7 contains the same six consecutive ids, 2130968887 to 2130968892, that a holds at positions
    * 3 to 8.
    */
   public static final int[] T7 = new int[]{16842927, 16843072, 2130968728, 2130968813, 2130968814, 2130968887, 2130968888, 2130968889, 2130968890, 2130968891, 2130968892, 2130969297, 2130969299, 2130969345, 2130969358, 2130969403, 2130969404, 2130969464, 2130969627, 2130969629, 2130969630, 2130969766, 2130969770, 2130969771, 2130969772, 2130969773, 2130969774, 2130969775, 2130969777, 2130969778};
   public static final int[] U7 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968673};
   public static final int[] d8 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969802};
   public static final int[] e8 = new int[]{16842960, 2130968661, 2130968880, 2130968881, 2130968986, 2130969204, 2130969393, 2130969443, 2130969604, 2130969803, 2130969805};
   /**
    * f8 starts with 2130968884, the same id that is the second element of c6. The rest are four
    * consecutive ids, 2130969503 to 2130969506.
    */
   public static final int[] f8 = new int[]{2130968884, 2130969503, 2130969504, 2130969505, 2130969506};
   public static final int[] g8 = new int[]{16842752, 16842970, 2130969429, 2130969432, 2130969745};
   public static final int[] h8 = new int[]{16842964, 2130968673, 2130968674};
   /**
    * i8 has one element, 16842948, which is also the first element of O1, P1, R1, V2 and q5.
    */
   public static final int[] i8 = new int[]{16842948};
   /**
    * j8 is the last array declared. Its initializer, like every array initializer above, has
    * already run by the time the static block begins assigning the int fields.
    */
   public static final int[] j8 = new int[]{16842960, 16842994, 16842995};

   static {
      // The static block runs once, during class initialization, and it is the only place the int
      // fields receive values. None of these assignments reads another field, so their order
      // inside the block changes nothing, but removing one leaves a blank final unassigned and the
      // class will not compile.
      A0 = 20;
      A1 = 5;
      A2 = 1;
      A3 = 15;
      A5 = 4;
      A6 = 0;
      A7 = 50;
      B1 = 6;
      B3 = 16;
      B4 = 0;
      B5 = 5;
      B7 = 51;
      C3 = 19;
      C4 = 1;
      C5 = 6;
      C6 = 0;
      C7 = 52;
      D0 = 3;
      D3 = 20;
      D5 = 7;
      D6 = 1;
      D7 = 53;
      E = 0;
      E1 = 0;
      E2 = 0;
      E4 = 0;
      E5 = 8;
      E6 = 2;
      E7 = 54;
      F = 1;
      F0 = 0;
      F1 = 1;
      F2 = 1;
      F3 = 0;
      F4 = 1;
      F5 = 9;
      F6 = 3;
      F7 = 55;
      G = 2;
      G0 = 1;
      G2 = 2;
      G3 = 1;
      G4 = 2;
      G6 = 4;
      G7 = 56;
      H = 3;
      H0 = 2;
      H1 = 0;
      H3 = 2;
      H5 = 0;
      H6 = 5;
      // With H7 at 59 after G7's 56, the fields ending in 7 cover 24 to 56 and 59 to 66. The same
      // gap holds for the class as a whole.
      H7 = 59;
      I = 4;
      I0 = 3;
      I1 = 1;
      I4 = 0;
      I5 = 1;
      I6 = 6;
      I7 = 60;
      J = 5;
      J0 = 4;
      J1 = 2;
      J3 = 1;
      J4 = 1;
      J5 = 2;
      J6 = 7;
      J7 = 61;
      K = 6;
      K0 = 5;
      K3 = 2;
      K4 = 2;
      K5 = 3;
      K6 = 8;
      K7 = 62;
      L = 7;
      L0 = 6;
      L3 = 3;
      L5 = 4;
      L6 = 9;
      L7 = 63;
      M = 8;
      M0 = 7;
      M3 = 4;
      M4 = 0;
      M5 = 5;
      M6 = 10;
      M7 = 64;
      N = 9;
      N0 = 8;
      N2 = 3;
      N3 = 6;
      N4 = 1;
      N5 = 6;
      N6 = 11;
      N7 = 65;
      O = 10;
      O0 = 9;
      O2 = 4;
      O3 = 7;
      O5 = 9;
      O6 = 12;
      // O7 receives 66, the largest value any int field gets. An array read at that position needs
      // at least 67 elements. Long arrays such as C qualify, but for a, with 29 elements, the read
      // would throw.
      O7 = 66;
      P = 11;
      P0 = 10;
      P2 = 5;
      P3 = 8;
      P4 = 0;
      P5 = 10;
      P6 = 13;
      Q0 = 11;
      Q3 = 9;
      Q4 = 1;
      Q6 = 14;
      // Q7 restarts at 0, with R7 and S7 following at 1 and 2, and V7 to Z7 restart again from 0
      // to 4. Names with the same digit do not share one numbering.
      Q7 = 0;
      R0 = 12;
      R4 = 2;
      R6 = 15;
      R7 = 1;
      S = 0;
      S0 = 13;
      S3 = 0;
      S4 = 3;
      S6 = 16;
      S7 = 2;
      T = 1;
      T0 = 14;
      T3 = 1;
      T4 = 4;
      T5 = 0;
      T6 = 17;
      U = 2;
      U0 = 15;
      U3 = 2;
      U5 = 1;
      U6 = 18;
      V = 3;
      V0 = 16;
      V3 = 3;
      V5 = 2;
      V6 = 19;
      V7 = 0;
      W = 4;
      W0 = 17;
      W3 = 4;
      W5 = 3;
      W6 = 20;
      W7 = 1;
      X = 5;
      X0 = 18;
      X3 = 5;
      X5 = 4;
      X6 = 21;
      X7 = 2;
      Y = 6;
      Y0 = 19;
      Y1 = 0;
      Y3 = 6;
      Y5 = 5;
      Y6 = 22;
      Y7 = 3;
      Z = 7;
      Z0 = 20;
      Z1 = 2;
      Z3 = 7;
      Z5 = 6;
      Z6 = 23;
      Z7 = 4;
      a0 = 8;
      a1 = 21;
      a2 = 3;
      a4 = 8;
      a6 = 7;
      a7 = 24;
      a8 = 5;
      b0 = 9;
      b1 = 22;
      b2 = 4;
      b3 = 0;
      b4 = 9;
      b7 = 25;
      b8 = 6;
      c0 = 10;
      c1 = 23;
      c2 = 5;
      c3 = 1;
      c7 = 26;
      c8 = 7;
      d0 = 11;
      d1 = 24;
      d3 = 2;
      d4 = 0;
      d7 = 27;
      e1 = 25;
      e2 = 0;
      e3 = 3;
      e4 = 1;
      e7 = 28;
      f1 = 26;
      f2 = 1;
      f4 = 2;
      f7 = 29;
      g0 = 0;
      g1 = 27;
      g4 = 3;
      g7 = 30;
      h0 = 1;
      h1 = 28;
      h2 = 0;
      h3 = 0;
      h4 = 4;
      h7 = 31;
      i0 = 2;
      i1 = 29;
      i2 = 1;
      i3 = 1;
      i4 = 5;
      i6 = 0;
      i7 = 32;
      j0 = 3;
      j1 = 30;
      j2 = 2;
      j3 = 2;
      j4 = 6;
      j7 = 33;
      k0 = 4;
      k1 = 31;
      k2 = 3;
      k4 = 7;
      k7 = 34;
      l = 0;
      l0 = 5;
      l1 = 32;
      l2 = 4;
      l3 = 0;
      l4 = 11;
      l7 = 35;
      m = 1;
      m0 = 6;
      m1 = 33;
      m2 = 5;
      m3 = 1;
      m4 = 12;
      m6 = 0;
      m7 = 36;
      n = 2;
      n0 = 7;
      n1 = 34;
      n2 = 6;
      n3 = 2;
      n5 = 0;
      n6 = 1;
      n7 = 37;
      o = 3;
      o0 = 8;
      o1 = 35;
      o2 = 7;
      o3 = 3;
      o4 = 0;
      o6 = 2;
      o7 = 38;
      p = 4;
      p0 = 9;
      p1 = 36;
      p2 = 8;
      p3 = 4;
      p4 = 1;
      p6 = 3;
      p7 = 39;
      q = 5;
      q0 = 10;
      q1 = 37;
      q2 = 9;
      q3 = 5;
      q4 = 2;
      q6 = 4;
      q7 = 40;
      r = 6;
      r0 = 11;
      // r1 gets 39 although q1 got 37. The lowercase run ending in 1, which climbs from a1 at 21
      // to t1 at 41, skips 38 at this point.
      r1 = 39;
      r2 = 10;
      r3 = 6;
      r6 = 5;
      r7 = 41;
      s = 7;
      s0 = 12;
      s1 = 40;
      s2 = 11;
      s3 = 7;
      s4 = 0;
      s6 = 6;
      s7 = 42;
      t0 = 13;
      t1 = 41;
      t2 = 12;
      t3 = 8;
      t4 = 1;
      t5 = 0;
      t6 = 7;
      t7 = 43;
      u0 = 14;
      u2 = 15;
      u3 = 9;
      u4 = 2;
      u6 = 8;
      u7 = 44;
      v = 0;
      v0 = 15;
      v1 = 0;
      v2 = 16;
      v3 = 10;
      v4 = 3;
      v6 = 9;
      v7 = 45;
      w = 1;
      w0 = 16;
      w1 = 1;
      w3 = 11;
      w4 = 4;
      w5 = 0;
      w6 = 10;
      w7 = 46;
      x = 2;
      x0 = 17;
      x1 = 2;
      x2 = 0;
      x3 = 12;
      x5 = 1;
      x6 = 12;
      x7 = 47;
      y0 = 18;
      y1 = 3;
      y3 = 13;
      y4 = 0;
      y5 = 2;
      y6 = 14;
      y7 = 48;
      z0 = 19;
      z1 = 4;
      z2 = 0;
      z3 = 14;
      z4 = 1;
      z5 = 3;
      // z7's 49 is the last assignment. At this point every blank final declared above holds its
      // value, and the class becomes usable once the block finishes.
      z7 = 49;
   }

   /**
    * The private constructor has an empty body and nothing in the class calls it, so no instance
    * is ever created. Without it Java would add a public no-argument constructor.
    */
   private R$styleable() {
   }
}
