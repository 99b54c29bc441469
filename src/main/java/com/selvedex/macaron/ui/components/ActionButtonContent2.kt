package com.selvedex.macaron.ui.components
