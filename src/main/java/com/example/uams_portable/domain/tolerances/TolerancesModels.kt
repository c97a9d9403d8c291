package com.example.uams_portable.domain.tolerances

import com.example.uams_portable.R

/** Largest nominal size [mm] that the table has values for. */
const val NOMINAL_MAX_MM = 3150.0

/**
 * ISO 286 size ranges (mm) and their standard tolerances IT5…IT16 in µm.
 *
 * Ranges have the form (min, max]; the last range's upper bound is [NOMINAL_MAX_MM].
 */
val SIZE_RANGES: List<SizeRange> = listOf(
        SizeRange(0.0,3.0, R.string.tolerances_range_0_3, intArrayOf(4,6,10,14,25,40,60,100,140,250,400,600)),
        SizeRange(3.0,6.0, R.string.tolerances_range_3_6, intArrayOf(5,8,12,18,30,48,75,120,180,300,480,750)),
        SizeRange(6.0,10.0, R.string.tolerances_range_6_10, intArrayOf(6,9,15,22,36,58,90,150,220,360,580,900)),
        SizeRange(10.0,18.0, R.string.tolerances_range_10_18, intArrayOf(8,11,18,27,43,70,110,180,270,430,700,1100)),
        SizeRange(18.0,30.0, R.string.tolerances_range_18_30, intArrayOf(9,13,21,33,52,84,130,210,330,520,840,1300)),
        SizeRange(30.0,50.0, R.string.tolerances_range_30_50, intArrayOf(11,16,25,39,62,100,160,250,390,620,1000,1600)),
        SizeRange(50.0,80.0, R.string.tolerances_range_50_80, intArrayOf(13,19,30,46,74,120,190,300,460,740,1200,1900)),
        SizeRange(80.0,120.0, R.string.tolerances_range_80_120, intArrayOf(15,22,35,54,87,140,220,350,540,870,1400,2200)),
        SizeRange(120.0,180.0, R.string.tolerances_range_120_180, intArrayOf(18,25,40,63,100,160,250,400,630,1000,1600,2500)),
        SizeRange(180.0,250.0, R.string.tolerances_range_180_250, intArrayOf(20,29,46,72,115,185,290,460,720,1150,1850,2900)),
        SizeRange(250.0,315.0, R.string.tolerances_range_250_315, intArrayOf(23,32,52,81,130,210,320,520,810,1300,2100,3200)),
        SizeRange(315.0,400.0, R.string.tolerances_range_315_400, intArrayOf(25,36,57,89,140,230,360,570,890,1400,2300,3600)),
        SizeRange(400.0,500.0, R.string.tolerances_range_400_500, intArrayOf(27,40,63,97,155,250,400,630,970,1550,2500,4000)),
        SizeRange(500.0,630.0, R.string.tolerances_range_500_630, intArrayOf(32,44,70,110,175,280,440,700,1100,1750,2800,4400)),
        SizeRange(630.0,800.0, R.string.tolerances_range_630_800, intArrayOf(36,50,80,125,200,320,500,800,1250,2000,3200,5000)),
        SizeRange(800.0,1000.0, R.string.tolerances_range_800_1000, intArrayOf(40,56,90,140,230,360,560,900,1400,2300,3600,5600)),
        SizeRange(1000.0,1250.0, R.string.tolerances_range_1000_1250, intArrayOf(47,66,105,165,260,420,660,1050,1650,2600,4200,6600)),
        SizeRange(1250.0,1600.0, R.string.tolerances_range_1250_1600, intArrayOf(55,78,125,195,310,500,780,1250,1950,3100,5000,7800)),
        SizeRange(1600.0,2000.0, R.string.tolerances_range_1600_2000, intArrayOf(65,92,150,230,370,600,920,1500,2300,3700,6000,9200)),
        SizeRange(2000.0,2500.0, R.string.tolerances_range_2000_2500, intArrayOf(78,110,175,280,440,700,1100,1750,2800,4400,7000,11000)),
        SizeRange(2500.0,3150.0, R.string.tolerances_range_2500_3150, intArrayOf(96,135,210,330,540,860,1350,2100,3300,5400,8600,13500))
)
