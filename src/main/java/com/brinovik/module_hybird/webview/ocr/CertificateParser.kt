/*
 * Turns the OCR text blocks of a certificate photo into a flat field map, with one parser for the
 * commander layout and one for the special-operations layout. isCommander and isSpecialWorker each
 * test the typo-corrected text of all blocks for a keyword list and are independent of each other.
 * Each parser drops weak blocks, runs regexes over the joined, corrected text for numbers and date
 * ranges, then uses label keywords plus a geometric neighbour search (to the right or above/below)
 * for name, gender, authority and item fields. The shared helpers write into the same mutable map,
 * so call order matters: extractName reads certNumber and archiveCode if they are already stored,
 * and isExpired is derived from validPeriod only at the end.
 */
package com.brinovik.module_hybird.webview.ocr

import app.base.LogHelper

/**
 * 证书字段解析器
 * 从 OCR 识别结果中提取证书字段。
 *
 * 支持两种证书类型：
 * - 指挥证书
 * - 特种作业证书
 */
object CertificateParser {

    private const val TAG = "CertificateParser"

    // ---- 正则模式 ----

    /** 18位居民身份证号码，末位校验码为数字或 X */
    private val ID_NUMBER_REGEX = Regex("[1-9]\\d{16}[0-9Xx]")

    /** 证书编号：一个字母后跟18位身份证号码 */
    private val CERT_NUMBER_REGEX = Regex("[A-Za-z][1-9]\\d{16}[0-9Xx]")

    /** 档案编码，如 D123456789012345 */
    private val ARCHIVE_CODE_REGEX = Regex("[A-Za-z]\\d{10,}")

    /** 日期，允许 - 或 . 分隔 */
    private val DATE_REGEX = Regex("(\\d{4})[-.](\\d{1,2})[-.](\\d{1,2})")

    /** 有效期：2023.01.05至2026.01.04 或 2023-01-05至2026-01-04 */
    private val VALID_PERIOD_REGEX = Regex("(\\d{4}[-.]\\d{1,2}[-.]\\d{1,2})[至到-](\\d{4}[-.]\\d{1,2}[-.]\\d{1,2})")

    /** 中文日期，如 2023年1月5日 或 2023年01月05日 */
    private val CN_DATE_REGEX = Regex("(\\d{4})年(\\d{1,2})月(\\d{1,2})日?")

    /** 年份范围，如 2023年至2029年，第一个数字是起始年份，第二个数字是结束年份 */
    private val YEAR_RANGE_REGEX = Regex("(\\d{4})年?\\s*[至到-]\\s*(\\d{4})年?")

    // ---- OCR 常见错别字纠正 ----
    private val OCR_CORRECTIONS = listOf(
        "炸接" to "焊接",
        "熔\u4eeb" to "熔化",
        "热切剖" to "热切割",
        "怍业" to "作业",
        "綠作項日" to "操作项目",
        "擾作茨目" to "操作项目",
        "作业幾到" to "作业类别",
        "签炭机美" to "签发机关",
        "可效1" to "有效期",
        "可效期" to "有效期",
        "中华人民共和目" to "中华人民共和国",
        "应念管\u74b0部" to "应急管理部"
    )

    // ---- 特种作业证书关键词 ----
    private val SPECIAL_WORKER_KEYWORDS = listOf(
        "特种作业操作证", "中华人民共和国特种作业",
        "特种作业", "作业类别", "操作项目", "签发机关", "发证机关", "档案编码", "证件编号"
    )

    // ---- 指挥证书关键词 ----
    private val COMMANDER_KEYWORDS = listOf(
        "指挥", "项目代号", "发证机关", "起重机", "特种设备"
    )

    // ---- 常见发证机关关键词 ----
    private val AUTHORITY_KEYWORDS = listOf(
        "应急管理局", "应急管理厅", "市场监督管理局", "行政审批服务局", "安全监督管理局"
    )

    // ---- 中文姓名排除黑名单 ----
    private val NAME_BLACKLIST = listOf(
        "作业", "操作", "性别", "民族", "机关", "有效", "项目", "类别",
        "指挥", "特种", "姓名", "签发", "发证", "档案", "证件", "编号",
        "备注", "复审", "换证", "中华人民共和国", "说明", "考试", "合格",
        "批准", "低压", "高压", "焊接", "切割", "登高", "安装", "维护",
        "拆除", "国家", "安全生产", "承办", "主办", "备案"
    )

    /**
     * 判断是否为指挥证书
     */
    fun isCommander(blocks: List<OcrBlock>): Boolean {
        // Blocks are joined with no separator, so a keyword split across two neighbouring blocks
        // still matches. Typos are corrected per block before joining, so a typo that spans a
        // block boundary is not corrected here.
        val allText = blocks.joinToString("") { correctOcrErrors(it.text) }
        // "发证机关" is in both keyword lists, so this check and isSpecialWorker can both return true
        // for the same blocks.
        return COMMANDER_KEYWORDS.any { allText.contains(it) }
    }

    /**
     * 判断是否为特种作业证书
     */
    fun isSpecialWorker(blocks: List<OcrBlock>): Boolean {
        val allText = blocks.joinToString("") { correctOcrErrors(it.text) }
        return SPECIAL_WORKER_KEYWORDS.any { allText.contains(it) }
    }

    // ================================================================
    //  指挥证书解析
    // ================================================================

    /**
     * 解析指挥证书 OCR 结果
     */
    fun parseCommander(result: OcrResult): Map<String, Any> {
        // A block is kept if its confidence is at least 0.3 or its text is longer than 2
        // characters. For example, a 4-character block at confidence 0.1 survives, while a single
        // "男" at 0.2 is dropped.
        val blocks = result.blocks.filter { it.confidence >= 0.3f || it.text.length > 2 }
        // This early result carries only "side" and "error". No other field, including isExpired,
        // is present.
        if (blocks.isEmpty()) return mapOf("side" to "commander", "error" to "未识别到任何文本")

        // The raw joined text is only logged. All regex searches below run on the corrected copy,
        // where typos spanning block boundaries are also fixed.
        val fullText = blocks.joinToString("") { it.text }
        LogHelper.verbose(TAG, "指挥证书解析开始，共${blocks.size}个文本块，全文: $fullText")

        val corrected = correctOcrErrors(fullText)
        val fields = mutableMapOf<String, Any>()
        // "side" is written first, so it is present in every non-error result.
        fields["side"] = "commander"

        // ---- 证件编号（匹配18位身份证号）----
        val idMatcher = ID_NUMBER_REGEX.find(corrected)
        // find returns the first 18-character run that starts with 1–9, even inside a longer digit
        // string. uppercase normalises a trailing x to X.
        if (idMatcher != null) {
            fields["idNumber"] = idMatcher.value.uppercase()
            // 指挥证的证件编号就是身份证号
            fields["certNumber"] = idMatcher.value.uppercase()
        }

        // ---- 姓名 ----
        extractName(blocks, fields, result.imageWidth, result.imageHeight)

        // ---- 性别 ----
        extractGender(blocks, fields)

        // ---- 签发机关 ----
        extractIssueAuthority(blocks, fields, result.imageWidth, result.imageHeight)

        // ---- 操作项目（项目代号:xxx / 作业项目:xxx → 提取项目名称）----
        for (block in blocks) {
            // Each block is corrected before the label test, so a misread label such as "擾作茨目"
            // still becomes "操作项目" first.
            val text = correctOcrErrors(block.text)
            if (text.contains("项目代号") || text.contains("作业项目")) {
                // substringAfter returns the whole string when the delimiter is absent, so
                // chaining two calls strips whichever label is present. For example, "项目代号：Q1"
                // becomes "：Q1", passes through the second call unchanged, and ends as "Q1".
                val value = text.substringAfter("项目代号").substringAfter("作业项目")
                    .replace(":", "").replace("：", "").trim()
                // A bare label (empty value) or a value over 30 characters falls through to the
                // neighbour search instead.
                if (value.isNotEmpty() && value.length <= 30) {
                    fields["workType"] = value
                    fields["operationItem"] = value
                } else {
                    // The right-hand neighbour is tried first. The vertical search runs only when
                    // nothing lies to the right.
                    val adjacent = findAdjacentRight(blocks, block, result.imageWidth)
                        ?: findAdjacentVertical(blocks, block, result.imageHeight)
                    if (adjacent != null) {
                        val adjText = correctOcrErrors(adjacent.text).trim()
                        if (adjText.isNotEmpty() && adjText.length <= 30) {
                            fields["workType"] = adjText
                            fields["operationItem"] = adjText
                        }
                    }
                }
                // Only the first labelled block is used, even if neither the inline value nor a
                // neighbour produced a value.
                break
            }
        }

        // 回退：取第一个包含"指挥"的短文本作为作业类型
        if (!fields.containsKey("workType")) {
            // This fallback fills workType only, not operationItem. The value is the corrected
            // block text, not a block.
            val authorityBlock = blocks.map { correctOcrErrors(it.text) }
                .firstOrNull { it.contains("指挥") && it.length <= 30 }
            if (authorityBlock != null) {
                fields["workType"] = authorityBlock.trim()
            }
        }

        // ---- 有效期（年份范围）----
        // 优先在全文中直接匹配年份范围格式
        val yearMatcher = YEAR_RANGE_REGEX.find(corrected)
        // YEAR_RANGE_REGEX runs over the whole corrected text, and 年 is optional on both sides.
        // "2023年至2029年" or "2023-2029" both give "2023年至2029年".
        if (yearMatcher != null) {
            fields["validPeriod"] = "${yearMatcher.groupValues[1]}年至${yearMatcher.groupValues[2]}年"
        } else {
            // 回退：通过"有效期"标签找右侧相邻文本
            for (block in blocks) {
                // This loop runs only when no year range appears anywhere. If one 有效期 block's
                // right neighbour holds no range, the loop moves on to the next 有效期 block.
                val txt = correctOcrErrors(block.text)
                if (txt.contains("有效期")) {
                    val adjacent = findAdjacentRight(blocks, block, result.imageWidth)
                    if (adjacent != null) {
                        val adjText = correctOcrErrors(adjacent.text).trim()
                        val adjMatcher = YEAR_RANGE_REGEX.find(adjText)
                        if (adjMatcher != null) {
                            fields["validPeriod"] = "${adjMatcher.groupValues[1]}年至${adjMatcher.groupValues[2]}年"
                            break
                        }
                    }
                }
            }
        }

        // ---- 签发日期（批准日期/发证日期 → 相邻文本）----
        for (block in blocks) {
            val txt = correctOcrErrors(block.text)
            // Either label is accepted. The neighbour lookup again prefers the right side over the
            // vertical one.
            if (txt.contains("批准日期") || txt.contains("发证日期")) {
                val adjacent = findAdjacentRight(blocks, block, result.imageWidth)
                    ?: findAdjacentVertical(blocks, block, result.imageHeight)
                if (adjacent != null) {
                    val adjText = correctOcrErrors(adjacent.text).trim()
                    // 中文日期格式保持原样输出
                    val cnDateMatcher = CN_DATE_REGEX.find(adjText)
                    if (cnDateMatcher != null) {
                        // The 日 is optional in CN_DATE_REGEX but always added here. Month and day
                        // keep the digits as read, so "2023年1月5" gives "2023年1月5日".
                        fields["issueDate"] = "${cnDateMatcher.groupValues[1]}年${cnDateMatcher.groupValues[2]}月${cnDateMatcher.groupValues[3]}日"
                        break
                    } else {
                        // 也尝试通用日期格式
                        val dateMatcher = DATE_REGEX.find(adjText)
                        if (dateMatcher != null) {
                            val y = dateMatcher.groupValues[1]
                            // Numeric dates are zero-padded. "2023.1.5" becomes "2023-01-05".
                            val m = dateMatcher.groupValues[2].padStart(2, '0')
                            val d = dateMatcher.groupValues[3].padStart(2, '0')
                            fields["issueDate"] = "$y-$m-$d"
                            break
                        }
                    }
                }
            }
        }

        // 判断是否过期
        if (fields.containsKey("validPeriod")) {
            // validPeriod is only ever stored as a String in this parser.
            val expired = calculateIsExpired(fields["validPeriod"] as String)
            fields["isExpired"] = expired
        }

        LogHelper.info(TAG, "指挥证书解析结果: $fields")
        return fields
    }

    // ================================================================
    //  特种作业证书解析
    // ================================================================

    /**
     * 解析特种作业证书 OCR 结果
     */
    fun parseSpecialWorker(result: OcrResult): Map<String, Any> {
        val blocks = result.blocks.filter { it.confidence >= 0.3f || it.text.length > 2 }
        if (blocks.isEmpty()) return mapOf("side" to "special_worker", "error" to "未识别到任何文本")

        val fullText = blocks.joinToString("") { it.text }
        LogHelper.verbose(TAG, "特种作业证书解析开始，共${blocks.size}个文本块，全文: $fullText")

        val corrected = correctOcrErrors(fullText)
        val fields = mutableMapOf<String, Any>()
        fields["side"] = "special_worker"

        // ---- 证件编号（优先匹配证书编号）----
        val certMatcher = CERT_NUMBER_REGEX.find(corrected)
        if (certMatcher != null) {
            val value = certMatcher.value.uppercase()
            fields["certNumber"] = value
        } else {
            // 回退：尝试匹配18位身份证号
            val idMatcher = ID_NUMBER_REGEX.find(corrected)
            if (idMatcher != null) {
                fields["certNumber"] = idMatcher.value.uppercase()
            }
        }

        // ---- 档案编码 ----
        // 查找"档案编码:xxx"或"档案编号:xxx"
        for (block in blocks) {
            // This loop has no break, so when several blocks carry the label, the last one with a
            // valid code wins.
            val text = correctOcrErrors(block.text)
            if (text.contains("档案编码") || text.contains("档案编号")) {
                // After the labels, colons and spaces are removed, matches requires the whole
                // remainder to be one letter followed by at least 10 digits.
                // "档案编码：D123456789012345" yields "D123456789012345", while any trailing text
                // rejects it.
                val code = text.replace("档案编码", "").replace("档案编号", "")
                    .replace(":", "").replace("：", "").replace(" ", "").trim()
                if (code.isNotEmpty() && ARCHIVE_CODE_REGEX.matches(code)) {
                    fields["archiveCode"] = code
                }
            }
        }

        // ---- 姓名 ----
        extractName(blocks, fields, result.imageWidth, result.imageHeight)

        // ---- 性别 ----
        extractGender(blocks, fields)

        // ---- 作业类别（标签含 OCR 变体）----
        val workTypeKeywords = listOf("作业类别", "作业幾到", "作业几到", "作业\u9893别", "作业频到")
        // Running this before extractName matters, because the name fallbacks skip blocks that
        // contain the archive code or certificate number.
        for (block in blocks) {
            val text = correctOcrErrors(block.text)
            // Keywords are tried in list order, and the first one contained in the text sets where
            // the value starts.
            val matchedKey = workTypeKeywords.firstOrNull { text.contains(it) }
            if (matchedKey != null) {
                val value = text.substringAfter(matchedKey).replace(":", "").replace("：", "")
                    .trim()
                // The limit is 20 characters here, compared with 30 for the commander item. Only a
                // vertical neighbour is searched, not a right one.
                if (value.isNotEmpty() && value.length <= 20) {
                    fields["workType"] = value
                } else {
                    val adjacent = findAdjacentVertical(blocks, block, result.imageHeight)
                    if (adjacent != null) {
                        val adjText = correctOcrErrors(adjacent.text).trim()
                        if (adjText.isNotEmpty() && adjText.length <= 20) {
                            fields["workType"] = adjText
                        }
                    }
                }
                break
            }
        }

        // 备选：如果标签OCR错误未匹配到，按内容格式推断
        // 作业类别文本通常：4-10个字符，包含"作业"但不含"操作证""特种作业"等关键词
        if (!fields.containsKey("workType")) {
            for (block in blocks) {
                // This heuristic takes the first 4–10 character block that contains 作业 and none of
                // the title or label forms. A misread "熔化焊接与热切剖作业" is corrected to "熔化焊接与热切割作业"
                // (10 characters) and is accepted.
                val text = correctOcrErrors(block.text).trim()
                if (text.contains("作业") &&
                    !text.contains("操作证") && !text.contains("操作\u8a3c") &&
                    !text.contains("特种作业") && !text.contains("操作项目") &&
                    !text.contains("操作茨目") && !text.contains("操作項目") &&
                    !text.contains("作业类别") && !text.contains("作业幾到") &&
                    text.length in 4..10
                ) {
                    fields["workType"] = text
                    break
                }
            }
        }

        // ---- 操作项目（标签含 OCR 变体）----
        val operationItemKeywords = listOf("操作项目", "操作茨目", "操作項目", "操作項日", "操作项日", "擾作茨目", "綠作項日", "操作項目")
        for (block in blocks) {
            val text = correctOcrErrors(block.text)
            val matchedKey = operationItemKeywords.firstOrNull { text.contains(it) }
            if (matchedKey != null) {
                // replace removes every occurrence of the label anywhere in the block, so text
                // before the label is kept. "操作项目：熔化焊" gives "熔化焊".
                val value = text.replace(matchedKey, "").replace(":", "").replace("：", "")
                    .trim()
                if (value.isNotEmpty() && value.length <= 30) {
                    fields["operationItem"] = value
                } else {
                    val adjacent = findAdjacentVertical(blocks, block, result.imageHeight)
                    if (adjacent != null) {
                        val adjText = correctOcrErrors(adjacent.text).trim()
                        if (adjText.isNotEmpty() && adjText.length <= 30) {
                            fields["operationItem"] = adjText
                        }
                    }
                }
                break
            }
        }

        // ---- 签发机关 ----
        extractIssueAuthority(blocks, fields, result.imageWidth, result.imageHeight)

        // ---- 有效期（日期范围，统一为 yyyy-MM-dd至yyyy-MM-dd）----
        val validPeriodMatcher = VALID_PERIOD_REGEX.find(corrected)
        if (validPeriodMatcher != null) {
            // Dots become dashes, but single-digit parts are not padded. "2023.1.5至2026.1.4" is
            // stored as "2023-1-5至2026-1-4".
            val start = validPeriodMatcher.groupValues[1].replace(".", "-")
            val end = validPeriodMatcher.groupValues[2].replace(".", "-")
            fields["validPeriod"] = "${start}至$end"
        }
        // 签发日期：从有效期开始日期提取
        if (fields.containsKey("validPeriod")) {
            val periodStr = fields["validPeriod"] as String
            // The issue date is the start of the validity range, with the same formatting as the
            // stored range.
            fields["issueDate"] = periodStr.substringBefore("至")
        } else {
            // 回退：匹配单个日期
            val dateMatcher = DATE_REGEX.find(corrected)
            if (dateMatcher != null) {
                val y = dateMatcher.groupValues[1]
                val m = dateMatcher.groupValues[2].padStart(2, '0')
                val d = dateMatcher.groupValues[3].padStart(2, '0')
                fields["issueDate"] = "$y-$m-$d"
            }
        }

        // ---- 复审日期（备注 → 复审/换证日期 → 日期）----
        // 只检查第一个包含"备注"的文本块
        for (block in blocks) {
            val text = correctOcrErrors(block.text)
            // The break is reached whether or not this first 备注 block holds a date, so later 备注
            // blocks are never checked.
            if (text.contains("备注")) {
                val dateMatcher = DATE_REGEX.find(text)
                if (dateMatcher != null) {
                    val y = dateMatcher.groupValues[1]
                    val m = dateMatcher.groupValues[2].padStart(2, '0')
                    val d = dateMatcher.groupValues[3].padStart(2, '0')
                    fields["reviewDate"] = "$y-$m-$d"
                }
                break
            }
        }
        if (!fields.containsKey("reviewDate")) {
            for (block in blocks) {
                val text = correctOcrErrors(block.text)
                // This fallback scans every 复审/换证 block and stops only at the first one that also
                // contains a date.
                if (text.contains("复审") || text.contains("换证")) {
                    val dateMatcher = DATE_REGEX.find(text)
                    if (dateMatcher != null) {
                        val y = dateMatcher.groupValues[1]
                        val m = dateMatcher.groupValues[2].padStart(2, '0')
                        val d = dateMatcher.groupValues[3].padStart(2, '0')
                        fields["reviewDate"] = "$y-$m-$d"
                        break
                    }
                }
            }
        }

        // 判断是否过期
        if (fields.containsKey("validPeriod")) {
            val expired = calculateIsExpired(fields["validPeriod"] as String)
            fields["isExpired"] = expired
        }

        LogHelper.info(TAG, "特种作业证书解析结果: $fields")
        return fields
    }

    // ================================================================
    //  通用辅助方法
    // ================================================================

    /**
     * 根据有效期的结束日期（或结束年份）判断证书是否已过期
     */
    private fun calculateIsExpired(validPeriodStr: String): Boolean {
        // substringAfter returns the whole string when "至" is missing, so a lone date is treated
        // as the end date. The outer catch turns any unexpected failure into a logged "not
        // expired".
        return try {
            // 提取结束日期
            val endStr = validPeriodStr.substringAfter("至").trim()
            // 尝试解析为 yyyy-MM-dd 格式
            val fmt = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA)
            val endDate = try {
                // "2029年" cannot be parsed as yyyy-MM-dd, so the year fallback yields 1 January
                // 2030 at local midnight. A year-only period therefore counts as expired once its
                // end year is over.
                fmt.parse(endStr)
            } catch (e: Exception) {
                // 尝试提取年份
                val yearMatch = Regex("(\\d{4})").find(endStr)
                if (yearMatch != null) {
                    val yearFmt = java.text.SimpleDateFormat("yyyy", java.util.Locale.CHINA)
                    // This takes the first four-digit run after "至", adds one, and parses it with
                    // the "yyyy" pattern.
                    yearFmt.parse((yearMatch.value.toInt() + 1).toString())
                } else null
            }

            // An end text with no usable date or year yields null, which is reported as not
            // expired.
            if (endDate != null) {
                java.util.Date().after(endDate)
            } else false
        } catch (e: Exception) {
            LogHelper.warningWithCause(TAG, "计算是否过期失败: $validPeriodStr", e)
            false
        }
    }

    /**
     * 纠正常见 OCR 错别字
     */
    private fun correctOcrErrors(text: String): String {
        // Replacements run in list order, and each one sees the output of the earlier ones. Empty
        // text is returned unchanged.
        var result = text
        for ((wrong, correct) in OCR_CORRECTIONS) {
            result = result.replace(wrong, correct)
        }
        return result
    }

    /**
     * 提取姓名字段
     * 策略：
     * 1. 查找"姓名"关键词，取标签后的值，或右侧/下方文本块
     * 2. 匹配2-4个纯中文字符且不含黑名单词的文本块
     * 3. 只保留中文字符后再匹配
     */
    private fun extractName(
        blocks: List<OcrBlock>,
        fields: MutableMap<String, Any>,
        imageWidth: Int,
        imageHeight: Int
    ) {
        // These are read once up front. parseCommander never stores archiveCode, so for commander
        // certificates only the ID number is excluded.
        val certNum = fields["certNumber"] as? String
        val archiveCode = fields["archiveCode"] as? String

        // 策略1：找"姓名"关键词
        for (block in blocks) {
            val text = correctOcrErrors(block.text)
            // Only the first block containing 姓名 is used. The break is reached even when neither
            // the inline text nor a neighbour yields a name.
            if (text.contains("姓名")) {
                // 检查标签后是否有值
                val afterLabel = text.substringAfter("姓名")
                    .replace(":", "").replace("：", "").replace(" ", "").trim()
                if (afterLabel.isNotEmpty() && isNameLike(afterLabel)) {
                    fields["name"] = afterLabel
                } else {
                    // 标签后无值，取右侧或下方文本块
                    val candidates = listOfNotNull(
                        findAdjacentRight(blocks, block, imageWidth),
                        findAdjacentVertical(blocks, block, imageHeight)
                    )
                    // The right neighbour comes before the vertical one, and the first candidate
                    // that passes isNameLike wins.
                    val name = candidates.map { correctOcrErrors(it.text).replace(" ", "").trim() }
                        .filter { isNameLike(it) }
                        .firstOrNull()
                    if (name != null) {
                        fields["name"] = name
                    }
                }
                break
            }
        }

        // 策略2：兜底 — 纯中文短文本
        if (!fields.containsKey("name")) {
            for (block in blocks) {
                val text = block.text
                // The exclusion compares the uncorrected block text with the stored values.
                if (certNum != null && text.contains(certNum)) continue
                if (archiveCode != null && text.contains(archiveCode)) continue
                val cleaned = correctOcrErrors(text).replace(" ", "").trim()
                // The name must be 2–4 characters, all in the CJK range U+4E00–U+9FFF. Blacklist
                // words are matched as substrings, so any block containing "国家" is rejected.
                if (cleaned.length in 2..4 && cleaned.all { it.isLetter() && it in '\u4e00'..'\u9fff' }) {
                    if (NAME_BLACKLIST.none { cleaned.contains(it) }) {
                        fields["name"] = cleaned
                        break
                    }
                }
            }
        }

        // 策略3：清理后匹配 — 只保留中文字符
        if (!fields.containsKey("name")) {
            for (block in blocks) {
                val text = block.text
                if (certNum != null && text.contains(certNum)) continue
                if (archiveCode != null && text.contains(archiveCode)) continue
                val cleaned = correctOcrErrors(text).replace(" ", "").trim()
                // Non-CJK characters are dropped before counting. "李四A" fails the previous
                // strategy but gives "李四" here, because the cleaned text is at most 10 characters
                // and contains no digit.
                val onlyChinese = cleaned.filter { it in '\u4e00'..'\u9fff' }
                if (onlyChinese.length in 2..6 && NAME_BLACKLIST.none { onlyChinese.contains(it) }) {
                    if (cleaned.length <= 10 && !cleaned.any { it.isDigit() }) {
                        fields["name"] = onlyChinese
                        break
                    }
                }
            }
        }
    }

    /**
     * 查找指定文本块右侧最近的相邻文本块
     */
    private fun findAdjacentRight(blocks: List<OcrBlock>, reference: OcrBlock, imageWidth: Int): OcrBlock? {
        // The row tolerance is 5% of the image width, capped at 15 and truncated. A width of 1000
        // gives 15, and a width of 200 gives 10.
        val yTolerance = (imageWidth * 0.05).coerceAtMost(15.0).toInt()
        // A candidate must start right of the reference's horizontal midpoint with its top edge
        // within the tolerance. The one with the smallest left edge, the nearest on the right,
        // wins.
        return blocks
            .filter { it !== reference }
            .filter { it.box.left > reference.box.left + reference.box.width / 2 }
            .filter { abs(it.box.top - reference.box.top) < yTolerance }
            .minByOrNull { it.box.left }
    }

    /**
     * 查找指定文本块纵向最近的相邻文本块
     * 用于处理标签和值不在同一行的情况
     */
    private fun findAdjacentVertical(blocks: List<OcrBlock>, reference: OcrBlock, imageHeight: Int): OcrBlock? {
        // The column tolerance comes from the image height with the same 5%-capped-at-15 rule.
        // Blocks both above and below the reference are considered.
        val xTolerance = (imageHeight * 0.05).coerceAtMost(15.0).toInt()
        return blocks
            .filter { it !== reference }
            .filter { abs(it.box.left - reference.box.left) < xTolerance }
            .filter {
                // The distance is the gap between facing edges, and it is negative when the boxes
                // overlap vertically.
                val distance = if (it.box.top > reference.box.top) {
                    it.box.top - (reference.box.top + reference.box.height)
                } else {
                    // With the reference at top 100 and height 20, a block at top 110 with height
                    // 20 has a gap of -10, which is not above -10, so it is rejected. At top 115
                    // the gap is -5, so the block is kept.
                    reference.box.top - (it.box.top + it.box.height)
                }
                // 允许轻微重叠（-height/2），过滤掉重叠过多的块
                distance > -reference.box.height / 2
            }
            .minByOrNull { kotlin.math.abs(it.box.top + it.box.height / 2 - (reference.box.top + reference.box.height / 2)) }
    }

    /**
     * 判断文本是否可能是中文姓名
     */
    private fun isNameLike(text: String): Boolean {
        // Text of 1–6 characters passes if it has a letter (CJK counts, as does Latin) and no
        // blacklist substring. "张三" passes, and "姓名" fails.
        val cleaned = text.trim()
        if (cleaned.isEmpty() || cleaned.length > 6) return false
        // 至少包含一个字母、不全是数字，且不含黑名单词
        return cleaned.any { it.isLetter() } &&
                cleaned.any { !it.isDigit() } &&
                NAME_BLACKLIST.none { cleaned.contains(it) }
    }

    /**
     * 提取性别字段
     */
    private fun extractGender(blocks: List<OcrBlock>, fields: MutableMap<String, Any>) {
        // 先查"性别"关键词
        for (block in blocks) {
            // Three passes run in order, and the first hit returns. The labelled form comes first,
            // then a bare 男/女 block, then any short block containing one of them.
            val text = correctOcrErrors(block.text).trim()
            if (text.contains("性别")) {
                // "性别：男 民族：汉" loses its colons and leaves "男 民族汉", which starts with 男.
                val afterGender = text.substringAfter("性别")
                    .replace(":", "").replace("：", "").trim()
                if (afterGender.startsWith("男") || afterGender.startsWith("女")) {
                    fields["gender"] = afterGender.first().toString()
                    return
                }
            }
        }
        // 直接匹配性别值
        for (block in blocks) {
            val text = correctOcrErrors(block.text).trim()
            if (text == "男" || text == "女") {
                fields["gender"] = text
                return
            }
        }
        // 匹配包含性别的文本
        for (block in blocks) {
            val text = correctOcrErrors(block.text).trim()
            // Blocks longer than 4 characters or containing the pair "男女"/"女男" are ignored. When
            // both characters appear separately, 男 is chosen.
            if (text.length <= 4 && (text.contains("男") || text.contains("女")) && !text.contains("男女") && !text.contains("女男")) {
                fields["gender"] = if (text.contains("男")) "男" else "女"
                break
            }
        }
    }

    /**
     * 提取签发机关字段
     */
    private fun extractIssueAuthority(
        blocks: List<OcrBlock>,
        fields: MutableMap<String, Any>,
        imageWidth: Int,
        imageHeight: Int
    ) {
        // 先查"签发机关"/"发证机关"标签关键词
        for (block in blocks) {
            val text = correctOcrErrors(block.text)
            // This keeps scanning the label blocks until one gives a value, so a second 签发机关 block
            // can still be used.
            if (text.contains("签发机关") || text.contains("发证机关")) {
                // 1. 尝试从当前块提取值
                val cleaned = text
                    .replace("签发机关", "")
                    .replace("发证机关", "")
                    .replace(Regex("[（(][^）)]*[）)]"), "")
                    .replace(":", "")
                    .replace("：", "")
                    .trim()
                // isLetter is true for CJK characters too, so this only rejects a remainder made
                // of digits or punctuation.
                if (cleaned.isNotEmpty() && cleaned.length <= 30 && cleaned.any { it.isLetter() }) {
                    fields["issueAuthority"] = cleaned
                    break
                }
                // 2. 当前块无有效内容，查找纵向相邻文本块
                val adjacent = findAdjacentVertical(blocks, block, imageHeight)
                if (adjacent != null) {
                    val adjText = correctOcrErrors(adjacent.text).trim()
                    // Unlike the inline value, a neighbour must look like an authority, containing
                    // a listed keyword or ending in 局 or 厅.
                    if (adjText.isNotEmpty() && adjText.length <= 30 &&
                        (AUTHORITY_KEYWORDS.any { adjText.contains(it) } || adjText.endsWith("局") || adjText.endsWith("厅"))
                    ) {
                        fields["issueAuthority"] = adjText
                        break
                    }
                }
            }
        }
        // 备选：查找包含常见关键词的文本
        if (!fields.containsKey("issueAuthority")) {
            for (block in blocks) {
                val text = correctOcrErrors(block.text)
                if (AUTHORITY_KEYWORDS.any { text.contains(it) }) {
                    // The fallback keeps the whole trimmed block, without removing any label or
                    // bracketed note.
                    fields["issueAuthority"] = text.trim()
                    break
                }
            }
        }
    }

    /**
     * This integer absolute value is used by the row and column tolerance filters in the two
     * neighbour searches.
     */
    private fun abs(value: Int): Int = if (value < 0) -value else value
}
