/*
 * Turns the OCR text blocks of a Chinese ID card image into a flat map of string fields, keyed by
 * names such as "idNumber", "name" and "validPeriod". parse drops low-confidence short digit
 * blocks, guesses from block shapes whether the text runs vertically, and picks the front or back
 * side by keyword before delegating to parseFront or parseBack. Each field parser finds a label
 * block and takes the text after the label. If that text is empty or doesn't fit, it falls back to
 * findAdjacentBlock, the nearest block in the same row, or in the same column when rotated. The
 * object keeps no mutable state, so calls are independent.
 */
package com.brinovik.module_hybird.webview.ocr

import app.base.LogHelper

/**
 * 身份证 OCR 解析器
 *
 * 识别逻辑概述：
 * 1. 判断身份证正反面（根据关键字是否包含"签发机关"、"有效期限"等判断背面）
 * 2. 解析正面：姓名、性别、民族、出生、住址、身份证号
 * 3. 解析背面：签发机关、有效期限
 *
 * 常见 OCR 错误及纠正规则：
 * - 字母 O → 数字 0
 * - 字母 l → 数字 1
 * - 冒号 ":" → 纠正为 0（如 "20:05.09.01" → "2005.09.01"）
 */
object IdCardParser {

    private const val TAG = "IdCardParser"

    /** 身份证号码正则（18位，含X） */
    private val ID_NUMBER_REGEX = Regex("""[1-9]\d{16}[0-9Xx]""")

    /** 出生信息正则 */
    private val BIRTHDATE_REGEX = Regex("""(\d{4})年(\d{1,2})月(\d{1,2})日""")

    /** 有效期限正则 */
    private val VALID_PERIOD_REGEX = Regex("""(\d{4}\.\d{2}\.\d{2})-(\d{4}\.\d{2}\.\d{2}|长期)""")

    /** 性别 */
    private val GENDER_KEYWORDS = listOf("男", "女")

    /** 民族列表 */
    private val ETHNICITIES = listOf(
        "汉", "蒙古", "回", "藏", "维吾尔", "苗", "彝", "壮", "布依", "朝鲜",
        "满", "侗", "瑶", "白", "土家", "哈尼", "哈萨克", "傣", "黎", "僳僳",
        "佤", "畲", "高山", "拉祜", "水", "东乡", "纳西", "景颇", "柯尔克孜",
        "土", "达斡尔", "仫佬", "羌", "布朗", "撒拉", "毛南", "仡佬", "锡伯",
        "阿昌", "普米", "塔吉克", "怒", "乌孜别克", "俄罗斯", "鄂温克", "德昂",
        "保安", "裕固", "京", "塔塔尔", "独龙", "鄂伦春", "赫哲", "门巴", "珞巴", "基诺"
    )

    /** 身份证正面关键字 */
    private val FRONT_KEYWORDS = listOf("公民身份号码", "出生", "住址", "性别")

    /** 身份证反面关键字 */
    private val BACK_KEYWORDS = listOf("签发机关", "有效期限", "中华人民共和国")

    /** 背面特有关键字（正面不会出现） */
    private val BACK_UNIQUE_KEYWORDS = listOf("中华人民共和国", "居民身份证")

    /**
     * 纠正 OCR 数字错误
     * - 字母 O → 数字 0
     * - 字母 l → 数字 1
     * - 空格 → 移除
     */
    private fun correctDigits(text: String): String {
        // Each substitution runs over the whole string in this order, so a ':' inside the number
        // also becomes '0'. 'X' is left alone, so a trailing check character survives. Removing
        // spaces and newlines lets a number split by the OCR reach the exact 18-character length
        // that parseFront checks.
        return text.replace(":", "0")  // 冒号 → 0
            .replace("O", "0")          // 大写字母 O → 0
            .replace("o", "0")          // 小写字母 o → 0
            .replace("l", "1")          // 小写字母 l → 1
            .replace("I", "1")          // 大写字母 I → 1
            .replace(" ", "")           // 移除空格
            .replace("\n", "")
    }

    /**
     * 纠正有效期限字符串
     * 处理常见 OCR 错误
     */
    private fun correctValidPeriod(text: String): ValidPeriod? {
        // Same digit fixes as correctDigits, but newlines are kept. For example
        // "20:05.09.01-2025.09.01" becomes "2005.09.01-2025.09.01".
        val cleaned = text.replace(":", "0")
            .replace("O", "0")
            .replace("o", "0")
            .replace("l", "1")
            .replace("I", "1")
            .replace(" ", "")

        LogHelper.verbose(TAG, "纠正有效期限: 原文='$text' → 清理='$cleaned'")

        // The strict pattern needs two-digit month and day and a hyphen. The result is rebuilt as
        // "start-end", so any text around the match is dropped.
        val matcher = VALID_PERIOD_REGEX.find(cleaned)
        if (matcher != null) {
            val start = matcher.groupValues[1]
            val end = matcher.groupValues[2]
            return ValidPeriod("$start-$end", start, end)
        }

        // 尝试更宽松的匹配：先查找起始日期，再在其后查找"长期"或结束日期
        val dateRegex = Regex("""(\d{4}\.\d{2}\.\d{2})""")
        // Fallback for a lost hyphen. "2005.09.012025.09.01" fails the strict regex, but here the
        // first date is "2005.09.01", the rest is "2025.09.01" and that becomes the end.
        val dates = dateRegex.find(cleaned)
        if (dates != null) {
            val start = dates.groupValues[1]
            val rest = cleaned.substringAfter(start)
            // "长期" anywhere after the start date wins, even if a second date also follows.
            if (rest.contains("长期")) {
                return ValidPeriod("$start-长期", start, "长期")
            }
            val endDates = dateRegex.find(rest)
            if (endDates != null) {
                val end = endDates.groupValues[1]
                return ValidPeriod("$start-$end", start, end)
            }
        }

        // Null makes the callers leave all three validity keys absent.
        LogHelper.warning(TAG, "无法解析有效期限: '$text' → '$cleaned'")
        return null
    }

    /**
     * 解析 OCR 结果
     */
    fun parse(result: OcrResult): Map<String, Any> {
        // 过滤掉置信度过低的短数字文本块
        val filteredBlocks = result.blocks.filter { block ->
            val isDigitOnly = block.text.all { it.isDigit() }
            // A block is dropped only when all three conditions hold. "12" at confidence 0.6 is
            // removed, but "12" at 0.8 and "1234" at 0.1 are kept. An empty low-confidence block
            // also counts as digit-only and is removed.
            !(block.confidence < 0.75f && block.text.length <= 3 && isDigitOnly)
        }

        if (filteredBlocks.isEmpty()) {
            // This is the only path that returns an "error" key. The parsers never add one, even
            // when they find no fields.
            return mapOf("side" to "unknown", "error" to "未识别到任何文本")
        }

        // Joined with no separator, so a keyword split across blocks, such as "公民身份" + "号码", still
        // matches.
        val allText = filteredBlocks.joinToString("") { it.text }
        LogHelper.verbose(TAG, "身份证解析开始，共${filteredBlocks.size}个文本块，全文: $allText")

        // 检测图片是否旋转（根据文本块宽高比判断）
        val isRotated = isRotated(filteredBlocks)
        LogHelper.verbose(TAG, "旋转检测: rotated=$isRotated")

        // 步骤1：判断正反面
        val isFront = FRONT_KEYWORDS.any { allText.contains(it) }
        val isBack = BACK_KEYWORDS.any { allText.contains(it) }

        // 检查背面特有关键字
        for (kw in BACK_UNIQUE_KEYWORDS) {
            // Back-only keywords win over front keywords. A text containing both "住址" and "居民身份证"
            // is parsed as the back, and isFront/isBack are ignored on this path.
            if (allText.contains(kw)) {
                LogHelper.verbose(TAG, "包含国徽面特有关键字，判定为背面")
                return parseBack(filteredBlocks, result.imageWidth, result.imageHeight, isRotated)
            }
        }

        // When both sets match, front is checked first. Text with "出生" and "有效期限" is therefore
        // parsed as the front.
        return when {
            isFront -> parseFront(filteredBlocks, result.imageWidth, result.imageHeight, isRotated)
            isBack -> parseBack(filteredBlocks, result.imageWidth, result.imageHeight, isRotated)
            else -> {
                LogHelper.warning(TAG, "无法确定身份证正反面，尝试根据身份证号判断")
                // Neither keyword set matched, so an 18-character ID pattern anywhere selects the
                // front and anything else goes to the back.
                if (ID_NUMBER_REGEX.containsMatchIn(allText)) {
                    parseFront(filteredBlocks, result.imageWidth, result.imageHeight, isRotated)
                } else {
                    parseBack(filteredBlocks, result.imageWidth, result.imageHeight, isRotated)
                }
            }
        }
    }

    /**
     * 根据文本块列表计算是否旋转
     * 竖向身份证的文本块是长条形的（高 > 宽）
     */
    private fun isRotated(blocks: List<OcrBlock>): Boolean {
        if (blocks.isEmpty()) return false
        // A box 20 wide and 31 tall counts as vertical, but 20 by 30 does not, because 30 is not
        // above 30.0.
        val verticalCount = blocks.count { it.box.height > it.box.width * 1.5f }
        // A strict majority is required. With 5 or 4 blocks, size / 2 is 2, so 3 vertical blocks
        // are needed.
        return verticalCount > blocks.size / 2
    }

    /**
     * 解析正面
     */
    private fun parseFront(
        blocks: List<OcrBlock>,
        imageWidth: Int,
        imageHeight: Int,
        isRotated: Boolean
    ): Map<String, Any> {
        val result = mutableMapOf<String, Any>()
        result["side"] = "front"

        val allText = blocks.joinToString("") { it.text }

        // 身份证号
        val idMatch = ID_NUMBER_REGEX.find(allText)
        // The joined text is searched first. uppercase turns a lowercase 'x' check character into
        // 'X'.
        if (idMatch != null) {
            result["idNumber"] = idMatch.value.uppercase()
        } else {
            // Any text containing "号码" satisfies this, since the longer labels contain it. The
            // first such block in list order is used.
            val idBlock = blocks.firstOrNull { block ->
                block.text.contains("公民身份号码") || block.text.contains("身份号码") || block.text.contains("号码")
            }
            if (idBlock != null) {
                val adjacent = findAdjacentBlock(blocks, idBlock, imageWidth, imageHeight, isRotated)
                if (adjacent != null) {
                    val correctedId = correctDigits(adjacent.text)
                    // Only the length and first character are checked on the corrected text. The
                    // remaining characters are not matched against ID_NUMBER_REGEX.
                    if (correctedId.length == 18 && correctedId[0].isDigit()) {
                        result["idNumber"] = correctedId.uppercase()
                    }
                }
            }
        }

        // 姓名
        for (block in blocks) {
            // Only the first block containing the label is used, because of the break below, even
            // if it yields no name.
            if (block.text.contains("姓名")) {
                val afterName = block.text.substringAfter("姓名").trim()
                // Text after the label that is longer than 6 characters is treated as not a name,
                // and the adjacent block is tried instead.
                if (afterName.isNotEmpty() && afterName.length <= 6) {
                    result["name"] = afterName
                } else {
                    val adjacent = findAdjacentBlock(blocks, block, imageWidth, imageHeight, isRotated)
                    if (adjacent != null) {
                        val name = adjacent.text.trim()
                        if (name.isNotEmpty() && name.length <= 6) {
                            result["name"] = name
                        }
                    }
                }
                break
            }
        }

        // 性别
        for (block in blocks) {
            if (block.text.contains("性别")) {
                val afterGender = block.text.substringAfter("性别").trim()
                // findLast means that if both characters appear, "女" wins. "男女" gives "女".
                val gender = GENDER_KEYWORDS.findLast { afterGender.contains(it) }
                if (gender != null) {
                    result["gender"] = gender
                } else {
                    val adjacent = findAdjacentBlock(blocks, block, imageWidth, imageHeight, isRotated)
                    if (adjacent != null) {
                        val g = adjacent.text.trim()
                        val foundGender = GENDER_KEYWORDS.findLast { g.contains(it) }
                        if (foundGender != null) {
                            result["gender"] = foundGender
                        }
                    }
                }
                break
            }
        }

        // 民族
        for (block in blocks) {
            if (block.text.contains("民族")) {
                val afterEthnic = block.text.substringAfter("民族").trim()
                // Longest names are tried first, so "土家族" yields "土家族" rather than matching "土".
                // The sort is stable, so equal-length names keep their list order.
                val sorted = ETHNICITIES.sortedByDescending { it.length }
                // The stored value always carries "族", e.g. "土家" becomes "土家族".
                val ethnic = sorted.firstNotNullOfOrNull { name ->
                    val full = if (name == "汉") "汉族" else "${name}族"
                    if (afterEthnic.contains(name) || afterEthnic.contains(full)) full else null
                }
                if (ethnic != null) {
                    result["ethnicity"] = ethnic
                } else {
                    val adjacent = findAdjacentBlock(blocks, block, imageWidth, imageHeight, isRotated)
                    if (adjacent != null) {
                        val e = adjacent.text.trim()
                        val found = sorted.firstNotNullOfOrNull { name ->
                            val full = if (name == "汉") "汉族" else "${name}族"
                            if (e.contains(name) || e.contains(full)) full else null
                        }
                        if (found != null) {
                            result["ethnicity"] = found
                        }
                    }
                }
                break
            }
        }

        // 出生
        for (block in blocks) {
            if (block.text.contains("出生")) {
                val afterBirth = block.text.substringAfter("出生").trim()
                // Month and day are kept as written, 1 or 2 digits, with no zero padding or digit
                // correction. "出生1990年1月5日" gives year "1990", month "1", day "5".
                val match = BIRTHDATE_REGEX.find(afterBirth)
                if (match != null) {
                    val year = match.groupValues[1]
                    val month = match.groupValues[2]
                    val day = match.groupValues[3]
                    result["birthDate"] = "${year}年${month}月${day}日"
                    result["birthYear"] = year
                    result["birthMonth"] = month
                    result["birthDay"] = day
                } else {
                    val adjacent = findAdjacentBlock(blocks, block, imageWidth, imageHeight, isRotated)
                    if (adjacent != null) {
                        val m = BIRTHDATE_REGEX.find(adjacent.text)
                        if (m != null) {
                            val y = m.groupValues[1]
                            val mo = m.groupValues[2]
                            val d = m.groupValues[3]
                            result["birthDate"] = "${y}年${mo}月${d}日"
                            result["birthYear"] = y
                            result["birthMonth"] = mo
                            result["birthDay"] = d
                        }
                    }
                }
                break
            }
        }

        // 住址（多行拼接）
        val addressLines = mutableListOf<String>()
        // Rows are rebuilt from coordinates because the address often spans several blocks and
        // lines.
        val lines = groupByLines(blocks, imageWidth, imageHeight, isRotated)
        var foundAddress = false

        for (line in lines) {
            val lineText = line.joinToString("") { it.text }

            // The first row containing "住址" or "地址" opens the address. Only the text after the
            // keyword is kept from that row.
            if (!foundAddress && (lineText.contains("住址") || lineText.contains("地址"))) {
                val value = extractAfterAddressKeyword(lineText).trim()
                if (value.isNotEmpty()) addressLines.add(value)
                foundAddress = true
                continue
            }

            // Later rows are appended until a row carries an ID label or an ID pattern. Without
            // one, every remaining row is taken.
            if (foundAddress) {
                if (lineText.contains("公民身份号码") || lineText.contains("身份号码") || ID_NUMBER_REGEX.containsMatchIn(lineText)) {
                    break
                }
                val trimmed = lineText.trim()
                if (trimmed.isNotEmpty()) addressLines.add(trimmed)
            }
        }

        if (addressLines.isNotEmpty()) {
            // Rows are concatenated with no separator.
            result["address"] = addressLines.joinToString("")
        }

        LogHelper.info(TAG, "身份证正面解析结果: $result")
        return result
    }

    /**
     * 解析背面
     */
    private fun parseBack(
        blocks: List<OcrBlock>,
        imageWidth: Int,
        imageHeight: Int,
        isRotated: Boolean
    ): Map<String, Any> {
        val result = mutableMapOf<String, Any>()
        result["side"] = "back"

        // 签发机关
        for (block in blocks) {
            if (block.text.contains("签发机关")) {
                // Both ASCII ':' and full-width '：' are stripped before the emptiness check.
                val afterAuthority = block.text.substringAfter("签发机关")
                    .replace(":", "").replace("：", "").trim()
                if (afterAuthority.isNotEmpty()) {
                    result["issueAuthority"] = afterAuthority
                } else {
                    val adjacent = findAdjacentBlock(blocks, block, imageWidth, imageHeight, isRotated)
                    if (adjacent != null) {
                        val authority = adjacent.text.replace(":", "").replace("：", "").trim()
                        if (authority.isNotEmpty()) {
                            result["issueAuthority"] = authority
                        }
                    }
                }
                break
            }
        }

        // 如果没找到"签发机关"关键字，尝试从包含"公安局"的文本块中提取
        if (!result.containsKey("issueAuthority")) {
            // Runs only when no authority was found above. The first block containing either word
            // is used whole, minus the label and colons, and the loop stops there even if the
            // result is empty.
            for (block in blocks) {
                if (block.text.contains("公安局") || block.text.contains("公安分局")) {
                    val authority = block.text.replace("签发机关", "").replace(":", "").replace("：", "").trim()
                    if (authority.isNotEmpty()) {
                        result["issueAuthority"] = authority
                    }
                    break
                }
            }
        }

        // 有效期限
        for (block in blocks) {
            if (block.text.contains("有效期限")) {
                // A leading ASCII colon is not stripped here. correctValidPeriod turns
                // ":2005.09.01-长期" into "02005.09.01-长期", and find still matches starting at
                // "2005.09.01-长期".
                val afterPeriod = block.text.substringAfter("有效期限").trim()
                if (afterPeriod.isNotEmpty()) {
                    val period = correctValidPeriod(afterPeriod)
                    if (period != null) {
                        putValidPeriod(result, period)
                    }
                } else {
                    val adjacent = findAdjacentBlock(blocks, block, imageWidth, imageHeight, isRotated)
                    if (adjacent != null) {
                        val period = correctValidPeriod(adjacent.text.trim())
                        if (period != null) {
                            putValidPeriod(result, period)
                        }
                    }
                }
                break
            }
        }

        // 如果没找到，搜索日期模式
        if (!result.containsKey("validPeriod")) {
            // Last resort: the first date-like text anywhere on the back is taken as the start.
            val allText = blocks.joinToString("") { it.text }
            val period = correctValidPeriod(allText)
            if (period != null) {
                putValidPeriod(result, period)
            }
        }

        LogHelper.info(TAG, "身份证背面解析结果: $result")
        return result
    }

    /**
     * The three keys are always written together from one ValidPeriod.
     */
    private fun putValidPeriod(result: MutableMap<String, Any>, period: ValidPeriod) {
        result["validPeriod"] = period.full
        result["validStart"] = period.start
        result["validEnd"] = period.end
    }

    // ========================================
    // 工具方法
    // ========================================

    /**
     * 查找与目标文本块同行的相邻文本块
     * @param isRotated 是否为旋转图片
     */
    private fun findAdjacentBlock(
        blocks: List<OcrBlock>,
        target: OcrBlock,
        imageWidth: Int,
        imageHeight: Int,
        isRotated: Boolean
    ): OcrBlock? {
        // Rotated text reads downward, so the neighbour is searched below the target in the same
        // column rather than to its right.
        return if (isRotated) {
            // 旋转图片：容差基于宽度
            val tolerance = (imageWidth * 0.05).coerceAtLeast(15.0).toInt()
            val targetCenterX = target.box.left + target.box.width / 2

            // !== compares identity, so another block with equal content is still a candidate. The
            // candidate's top may overlap the target's bottom by up to the tolerance, and the
            // closest one below wins.
            blocks
                .filter { it !== target }
                .filter { abs(it.box.left + it.box.width / 2 - targetCenterX) < tolerance }
                .filter { it.box.top > target.box.top + target.box.height - tolerance }
                .minByOrNull { it.box.top }
        } else {
            // 正常图片：容差基于高度
            val tolerance = (imageHeight * 0.05).coerceAtLeast(15.0).toInt()
            val targetCenterY = target.box.top + target.box.height / 2

            // Candidates must have their centre within the tolerance of the target's vertical
            // centre and start past the target's right edge minus the tolerance. The leftmost of
            // these wins, or null if none.
            blocks
                .filter { it !== target }
                .filter { abs(it.box.top + it.box.height / 2 - targetCenterY) < tolerance }
                .filter { it.box.left > target.box.left + target.box.width - tolerance }
                .minByOrNull { it.box.left }
        }
    }

    private fun abs(value: Int): Int = if (value < 0) -value else value

    /**
     * 将文本块按行分组
     * @param isRotated 是否为旋转图片
     */
    private fun groupByLines(
        blocks: List<OcrBlock>,
        imageWidth: Int,
        imageHeight: Int,
        isRotated: Boolean
    ): List<List<OcrBlock>> {
        if (blocks.isEmpty()) return emptyList()

        // Rotated text is grouped into columns, which are returned right to left with blocks top
        // to bottom.
        return if (isRotated) {
            // 旋转图片：按文本块的 left 坐标分组（同一列）
            val tolerance = (imageWidth * 0.05).coerceAtLeast(15.0).toInt()
            val sorted = blocks.sortedBy { it.box.left }
            val lines = mutableListOf<MutableList<OcrBlock>>()
            var currentLine = mutableListOf<OcrBlock>()

            for (block in sorted) {
                if (currentLine.isEmpty()) {
                    currentLine.add(block)
                    continue
                }
                val lastBlock = currentLine.last()
                // Each block is compared with the last block added, not the first, so gradual
                // drift can chain many blocks into one line. With tolerance 15, tops 100, 110, 120
                // form one row, while 100 and 120 split.
                if (block.box.left - lastBlock.box.left > tolerance) {
                    lines.add(currentLine)
                    currentLine = mutableListOf()
                }
                currentLine.add(block)
            }
            if (currentLine.isNotEmpty()) {
                lines.add(currentLine)
            }

            // 每列内按 top 排序（从上到下）
            lines.map { it.sortedBy { b -> b.box.top } }
                .sortedByDescending { it.firstOrNull()?.box?.left ?: 0 }  // 列从右到左
        } else {
            // 正常图片：按文本块的 top 坐标分组（同一行）
            val tolerance = (imageHeight * 0.05).coerceAtLeast(15.0).toInt()
            // Rows come out top to bottom because they are built from this sort.
            val sorted = blocks.sortedBy { it.box.top }
            val lines = mutableListOf<MutableList<OcrBlock>>()
            var currentLine = mutableListOf<OcrBlock>()

            for (block in sorted) {
                if (currentLine.isEmpty()) {
                    currentLine.add(block)
                    continue
                }
                val lastBlock = currentLine.last()
                if (block.box.top - lastBlock.box.top > tolerance) {
                    lines.add(currentLine)
                    currentLine = mutableListOf()
                }
                currentLine.add(block)
            }
            if (currentLine.isNotEmpty()) {
                lines.add(currentLine)
            }

            // Within each row, blocks are ordered left to right.
            lines.map { it.sortedBy { b -> b.box.left } }
        }
    }

    private fun extractAfterAddressKeyword(text: String): String {
        // The earlier of the two keywords wins, and 2 skips its two characters. "住址北京市" gives
        // "北京市". If neither keyword is present, the whole text is returned.
        val idx1 = text.indexOf("住址")
        val idx2 = text.indexOf("地址")
        val idx = when {
            idx1 >= 0 && (idx2 < 0 || idx1 <= idx2) -> idx1 + 2
            idx2 >= 0 -> idx2 + 2
            else -> return text
        }
        return text.substring(idx)
    }

    /**
     * full is always "start-end", and end is either a dotted date or "长期".
     */
    private data class ValidPeriod(
        val full: String,
        val start: String,
        val end: String
    )
}
